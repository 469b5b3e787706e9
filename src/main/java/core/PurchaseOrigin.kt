package core

enum class PurchaseOrigin {
    DIRECT_STORE, DS_CLOSE;

    companion object
}
