// Stand-in for the on-screen pad library's view under the name the theme preview imports.
package pad

typealias GamepadView = gamepad.GamePadView
