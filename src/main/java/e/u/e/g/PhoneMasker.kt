package e.u.e.g

object PhoneMasker {
    /** Hides the middle four digits of an 11-digit phone number: 138****5678. */
    fun mask(phone: String?): String {
        if (phone == null || phone.length != 11) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }
}
