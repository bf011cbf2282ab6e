/*
 * Holds one row of the wohnkomplexe data as a read-only object and can ask the content provider
 * whether other complexes name it as their parent. All fields are set only by the constructor and
 * have no setters.
 */
package de.rennelix.studentenwerk.hd.data;

import android.content.Context;
import android.database.Cursor;

import de.rennelix.studentenwerk.hd.mapper.ComplexCursorMapper;

import java.util.ArrayList;

public class ResidenceComplex {
    private int id;
    private int locationId;
    private String name;
    private String street;
    private String zip;
    private String city;
    private int parentId;
    private String text;
    private String url;

    public ResidenceComplex(int id, int locationId, String name, String street, String zip, String city, int parentId, String text, String url) {
        this.id = id;
        this.locationId = locationId;
        this.name = name;
        this.street = street;
        this.zip = zip;
        this.city = city;
        this.parentId = parentId;
        this.text = text;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public boolean hasSubLocations(Context context) {
        // Goes through the content resolver to ResidenceComplexTable with selection parent = ?;
        // for id 12 it asks for rows whose parent is "12".
        Cursor c = context.getContentResolver().query(ResidenceComplexTable.CONTENT_URI, ResidenceComplexTable.COLUMNS, "parent = ?", new String[]{Integer.toString(id)}, null);
        ArrayList<ResidenceComplex> subComplexes = ComplexCursorMapper.fromCursor(c);
        // True when at least one child row came back; an empty result gives false.
        return (subComplexes.size() > 0);
    }

    public String getText() {
        return text;
    }
}
