package ads

import co.solvaza.library.objects.MyPair

object AdsConfigKeys {
    /** Remote config: product id of the save-sync unlock. */
    val storeItemId = MyPair("store_item_id", "")
}
