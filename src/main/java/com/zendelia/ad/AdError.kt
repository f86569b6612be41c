/*
 * Carries an error as a numeric code and a readable message.
 */
package com.zendelia.ad

class AdError(val code: Int, val message: String)
