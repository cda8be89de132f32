/*
 * Hand-written Moshi adapter for ServerStatus. Reading keeps only the "status" field and skips
 * every other field, and writing emits just that field.
 */
package pl.norririo.framework.questUserAccount.network.factory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ServerStatusJsonAdapter : JsonAdapter<ServerStatus>() {

    override fun fromJson(reader: JsonReader): ServerStatus {
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A status that is not a string, such as a number, reads as null instead of failing.
            if (reader.nextName() == "status") status = reader.readJsonValue() as? String else reader.skipValue()
        }
        reader.endObject()
        return ServerStatus(status)
    }

    override fun toJson(writer: JsonWriter, value: ServerStatus?) {
        writer.beginObject().name("status").value(value?.status).endObject()
    }
}
