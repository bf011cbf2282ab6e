package de.rennelix.studentenwerk.hd.data;

/**
 * A place with Mensen, one row of the mensaorte table. The priority orders the locations.
 */
public class Location {
    private int id;
    private String ort;
    private int priority;

    public Location(int id, String ort, int priority) {
        this.id = id;
        this.ort = ort;
        this.priority = priority;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public int getPriority() {
        return priority;
    }
}
