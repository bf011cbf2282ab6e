/*
 * Immutable pair of a numeric location id and a city name, set once.
 */
package de.rennelix.studentenwerk.hd.data;

public class LocationOption {
    private int id;
    private String city;

    public LocationOption(int id, String city) {
        this.id = id;
        this.city = city;
    }

    public int getId() {
        return id;
    }
}
