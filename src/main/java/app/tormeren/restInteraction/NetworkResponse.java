/*
 * Holds one HTTP result: a response code that stays -1 until a caller sets it, and the raw body
 * text, which is parsed into a JSONObject the first time it is asked for and then cached.
 */
package app.tormeren.restInteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponse {
    public int netRespCode=-1;
    public String respStr=null;
    private JSONObject jsonObject = null;
    public NetworkResponse(){
        netRespCode = -1;
        respStr = null;
    }
    /**
     * If respStr is null or not valid JSON, jsonObject stays null, so every later call tries the
     * parse again and returns null.
     */
    public JSONObject getJsonObject(){
        if(null == jsonObject){
            toJson();
        }
        return this.jsonObject;
    }
    private void toJson(){
        if(null != respStr){
            try {
                jsonObject =  new JSONObject(respStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
