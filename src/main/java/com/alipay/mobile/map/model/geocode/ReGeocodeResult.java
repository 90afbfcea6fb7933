package com.alipay.mobile.map.model.geocode;

public class ReGeocodeResult {
    private Object adcode;
    private boolean china;
    private boolean chineseMainLand;
    private String city;
    private Object cityCode;
    private String citySimpleName;
    private Object cityAdcode;
    private Object districtAdcode;
    private String country;
    private String countryCode;
    private Object crossroads;
    private String district;
    private Object township;
    private Object latlonPoint;
    private Object roads;
    private Object neighborhood;
    private Object building;
    private String formatAddress;
    private Object pois;
    private String province;
    private Object streetNumber;

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public Object getPois() {
        return pois;
    }

    public Object getStreetNumber() {
        return streetNumber;
    }

    public boolean isChina() {
        return china;
    }

    public boolean isChineseMainLand() {
        return chineseMainLand;
    }

    public void setAdcode(Object arg0) {
        this.adcode = arg0;
    }

    public void setCity(String arg0) {
        this.city = arg0;
    }

    public void setCityCode(Object arg0) {
        this.cityCode = arg0;
    }

    public void setFormatAddress(String arg0) {
        this.formatAddress = arg0;
    }

    public void setProvince(String arg0) {
        this.province = arg0;
    }

    /**
     * The city's short name (without its administrative suffix), as pages show it.
     */
    public String getCitySimpleName() {
        return citySimpleName;
    }

    public void setCitySimpleName(String citySimpleName) {
        this.citySimpleName = citySimpleName;
    }

    public Object getAdcode() {
        return adcode;
    }

    public Object getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public void setChina(boolean china) {
        this.china = china;
    }

    public void setChineseMainLand(boolean chineseMainLand) {
        this.chineseMainLand = chineseMainLand;
    }

    public void setPois(Object pois) {
        this.pois = pois;
    }

    public void setStreetNumber(Object streetNumber) {
        this.streetNumber = streetNumber;
    }

    public Object getCityAdcode() {
        return cityAdcode;
    }

    public void setCityAdcode(Object cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public Object getDistrictAdcode() {
        return districtAdcode;
    }

    public void setDistrictAdcode(Object districtAdcode) {
        this.districtAdcode = districtAdcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Object getCrossroads() {
        return crossroads;
    }

    public void setCrossroads(Object crossroads) {
        this.crossroads = crossroads;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Object getTownship() {
        return township;
    }

    public void setTownship(Object township) {
        this.township = township;
    }

    public Object getLatlonPoint() {
        return latlonPoint;
    }

    public void setLatlonPoint(Object latlonPoint) {
        this.latlonPoint = latlonPoint;
    }

    public Object getRoads() {
        return roads;
    }

    public void setRoads(Object roads) {
        this.roads = roads;
    }

    public Object getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(Object neighborhood) {
        this.neighborhood = neighborhood;
    }

    public Object getBuilding() {
        return building;
    }

    public void setBuilding(Object building) {
        this.building = building;
    }
}
