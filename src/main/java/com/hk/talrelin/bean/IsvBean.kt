package com.hk.talrelin.bean

/**
 * White-label (ISV) branding of a tenant, saved by LoginActivity under the ISV_* keys.
 */
class IsvBean {
    var address: String? = null
    var footer: String? = null
    var full_name: String? = null
    var logo: String? = null
    var service_phone: String? = null
    var service_wx: String? = null
    var short_name: String? = null
}
