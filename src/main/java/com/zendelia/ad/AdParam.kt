/*
 * Carries the unit id an ad request is made for.
 */
package com.zendelia.ad

class AdParam(val unitId: String)
