/*
 * Groups the ownership periods, vehicle and vehicle passport from one history request into a
 * single Serializable object.
 */
package ru.tordalia.lanrano.model.history;

import java.io.Serializable;

public class RequestResult implements Serializable {

    private OwnershipPeriods ownershipPeriods;

    private Vehicle vehicle;

    private VehiclePassport vehiclePassport;

    public OwnershipPeriods getOwnershipPeriods() {
        return ownershipPeriods;
    }

    public void setOwnershipPeriods(final OwnershipPeriods ownershipPeriods) {
        this.ownershipPeriods = ownershipPeriods;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(final Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public VehiclePassport getVehiclePassport() {
        return vehiclePassport;
    }

    public void setVehiclePassport(final VehiclePassport vehiclePassport) {
        this.vehiclePassport = vehiclePassport;
    }
}
