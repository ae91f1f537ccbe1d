package moji.com.mjwallet

/**
 * These are top-level, so they are visible across the whole package, not scoped to the fragment.
 */
const val TAG: String = "InputSmsCodeFragment"
const val MOBILE: String = "mobile"
const val EXTRACT_FEE: String = "fee"
const val SERVICE_TYPE: String = "service_type"
