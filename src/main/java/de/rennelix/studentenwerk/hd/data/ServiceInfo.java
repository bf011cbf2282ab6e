/*
 * Plain holder for one service entry: id, name, coordinates, text, email, PDF link and phone
 * number. The id is fixed by the constructor, while every other field has a setter, so an instance
 * can be edited after creation.
 */
package de.rennelix.studentenwerk.hd.data;

public class ServiceInfo {
    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private String text;
    private String email;
    private String pdfUrl;
    private String tel;

    /**
     * Parameter order follows ServiceTable.COLUMNS; latitude comes before longitude, and swapping
     * them raises no error because both are doubles.
     */
    public ServiceInfo(int id, String name, double latitude, double longitude, String text, String email, String pdfUrl, String tel) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.text = text;
        this.email = email;
        this.pdfUrl = pdfUrl;
        this.tel = tel;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * No range check: any double, including NaN, is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
