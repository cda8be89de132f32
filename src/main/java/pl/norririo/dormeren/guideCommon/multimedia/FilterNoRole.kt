/*
 * Keeps only the multimedia entries whose role is null, in their original order.
 */
package pl.norririo.dormeren.guideCommon.multimedia

fun List<ItemMultimedia>.filterNoRole(): List<ItemMultimedia> = filter { it.role == null }
