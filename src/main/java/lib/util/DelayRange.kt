/*
 * Inclusive Long range; random may return min or max, so equal ends give a fixed value.
 */
package lib.util

class DelayRange(val min: Long, val max: Long) {
    fun random() = (min..max).random()
}
