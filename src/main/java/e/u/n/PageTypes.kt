package e.u.n

/** The kind of page a BaseActivity shows. */
enum class PageTypes {
    DEFAULT,
    USER_INFO,
    TEST_CONFIG
}
