/*
 * Bundles a service API handle, a callback and an IgniteBinder created for this holder; the binder
 * is given the holder before service is assigned.
 */
package app.ignite;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import binding.IgniteBinder;

import callback.IgniteCallback;

public final class IgniteServiceHolder {
    public IgniteCallback callback;
    public IgniteBinder binder;
    public IIgniteServiceAPI service;

    public IgniteServiceHolder(IIgniteServiceAPI iIgniteServiceAPI, IgniteCallback igniteCallback) {
        this.callback = igniteCallback;
        this.binder = new IgniteBinder(this);
        this.service = iIgniteServiceAPI;
    }
}
