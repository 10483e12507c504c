/*
 * isEnabled always returns false, and apply ignores the zone passed in.
 */
package ad.video.cache;

public class AdGate {
    public boolean isEnabled(){
        return false;
    }

    public void apply(ZoneData zoneInfo){

    }
}
