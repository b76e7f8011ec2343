/*
 * Posted on EventBus to make MainActivity's pager show the page at index.
 */
package com.mobile.ftfx_xatrjych.data.events

class ChangeFragmentEvent(val index: Int)
