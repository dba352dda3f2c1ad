package com.ixrotia.myauto.model;

/**
 * A vehicle type, built in code by DataHandler; brands name it by its code. A type made from a
 * name alone is a spinner placeholder with no code.
 */
public class VehicleType {
    private int id;
    private String code;
    private String name;

    public VehicleType(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public VehicleType(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
