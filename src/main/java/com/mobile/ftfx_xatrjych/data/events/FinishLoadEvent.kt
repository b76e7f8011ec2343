/*
 * EventBus message told apart by msg; TVplayFragment acts only on "loadData".
 */
package com.mobile.ftfx_xatrjych.data.events

class FinishLoadEvent(val msg: String)
