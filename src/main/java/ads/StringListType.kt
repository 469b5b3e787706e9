/*
 * A Gson TypeToken subclass that keeps the List<String> generic type despite type erasure.
 */
package ads

import com.google.gson.reflect.TypeToken

class StringListType : TypeToken<List<String>>()
