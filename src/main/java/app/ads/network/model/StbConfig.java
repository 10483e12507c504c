/*
 * Settings object that the init parser creates when the reply has an stb block.
 */
package app.ads.network.model;

public class StbConfig {

    public void setStbKey(String stbk) {
    }
}
