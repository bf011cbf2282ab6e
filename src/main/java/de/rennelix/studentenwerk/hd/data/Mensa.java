/*
 * Holds one Mensa row in plain fields, each read through a getter and, except the id, replaceable
 * through a setter. Several getters carry other names than their fields: getLocationId returns
 * ortId, getStreet strasse, getZip plz, getCity ort, getTextShort infoKurz and getText infoLang.
 * getAlias reads no field at all.
 */
package de.rennelix.studentenwerk.hd.data;

/**
 * One Mensa, one row of the mensen table. The xml value is the name of its meal plan in the plan
 * XML; the priority is the order the user chose for it.
 */
public class Mensa {
    private int id;
    private int ortId;
    private String name;
    private String strasse;
    private String plz;
    private String ort;
    private String infoKurz;
    private String infoLang;
    /**
     * latitude and longitude are stored as given, with no range check here or in their setters.
     */
    private double latitude;
    private double longitude;
    /**
     * Any int is accepted, both here and in setPriority, and nothing in this class keeps
     * priorities unique.
     */
    private int priority;
    private String xml;
    private String pdfUrl;

    /**
     * Values go into the fields in parameter order. Many adjacent parameters are Strings, so a
     * caller who swaps two of them still compiles and silently stores them under the wrong fields.
     */
    public Mensa(int id, int ortId, String name, String strasse, String plz, String ort, String infoKurz,
                 String infoLang, double latitude, double longitude, int priority, String xml, String pdfUrl) {
        this.id = id;
        this.ortId = ortId;
        this.name = name;
        this.strasse = strasse;
        this.plz = plz;
        this.ort = ort;
        this.infoKurz = infoKurz;
        this.infoLang = infoLang;
        this.latitude = latitude;
        this.longitude = longitude;
        this.priority = priority;
        this.xml = xml;
        this.pdfUrl = pdfUrl;
    }

    /**
     * id has no setter, so it stays fixed after construction.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns ortId, which setOrtId replaces.
     */
    public int getLocationId() {
        return ortId;
    }

    public void setOrtId(int ortId) {
        this.ortId = ortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreet() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getZip() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getCity() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getTextShort() {
        return infoKurz;
    }

    public void setInfoKurz(String infoKurz) {
        this.infoKurz = infoKurz;
    }

    /**
     * getText returns infoLang, the long text, while getTextShort returns infoKurz.
     */
    public String getText() {
        return infoLang;
    }

    public void setInfoLang(String infoLang) {
        this.infoLang = infoLang;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    /**
     * No column holds an alias, so no Mensa has one.
     */
    public String getAlias() {
        return "";
    }
}
