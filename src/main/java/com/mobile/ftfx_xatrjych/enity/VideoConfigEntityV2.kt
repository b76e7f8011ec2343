package com.mobile.ftfx_xatrjych.enity

/** The config's "videocfg": one bottom tab per nav. */
class VideoConfigEntityV2(val navs: List<Nav>?) {
    /**
     * The tests show that a nav whose page type has no fragment gets no tab.
     */
    class Nav(val id: Int, val name: String, val page: Page)
    class Page(val type: String, val id: Int)
}
