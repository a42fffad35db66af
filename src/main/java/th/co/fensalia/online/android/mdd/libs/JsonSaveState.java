/*
 * Reply model that carries only the inherited status header and has no payload fields.
 */
package th.co.fensalia.online.android.mdd.libs;

class JsonSaveState extends JsonHeader {

}
