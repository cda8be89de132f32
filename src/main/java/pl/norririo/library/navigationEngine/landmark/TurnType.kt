/*
 * Directions and sharpness a Turn landmark can have.
 */
package pl.norririo.library.navigationEngine.landmark

enum class TurnType { TURN_LEFT, TURN_RIGHT, TURN_SLIGHT_LEFT, TURN_SHARP_LEFT, TURN_SLIGHT_RIGHT, TURN_SHARP_RIGHT }
