/*
 * Holds the "status" node that IResponseHelper checks for a result code of "0". toString prints
 * the node's code, type and description, or a fixed notice when the node is absent.
 */
package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.annotation.JsonProperty;

class JsonHeader extends JsonData
{

    @JsonProperty("status")
    private JsonStatusObj jsonStatusObj;

    public JsonStatusObj getJsonStatusObj()
    {
        return jsonStatusObj;
    }

    public void setJsonStatusObj(JsonStatusObj jsonStatusObj)
    {
        this.jsonStatusObj = jsonStatusObj;
    }

    @Override
    public String toString()
    {
        // Returning early avoids reading fields of a missing status node.
        if (jsonStatusObj == null)
        {
            return "No status node";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("\nResCode : " + jsonStatusObj.getResCode());
        sb.append("\nResType : " + jsonStatusObj.getResType());
        sb.append("\nResDesc : " + jsonStatusObj.getResDesc());
        return sb.toString();
    }
}
