// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : Tile, one encoded image of a tile overlay.
package com.google.android.gms.maps.model

class Tile(val width: Int, val height: Int, val data: ByteArray?)
