// Stand-in for Bukkit's Location (not the real API): a position with yaw and pitch in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location implements Cloneable {
    /**
     * Coordinates and world are final in this stub, while Bukkit's Location lets them be set.
     */
    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }

    public double distanceSquared(Location other) {
        if (other == null || other.world == null || world == null || other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        }
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    public Vector toVector() { return new Vector(x, y, z); }

    /** Yaw 0 faces +z and grows towards -x; pitch is negative looking up. */
    public Location setDirection(Vector direction) {
        double horizontal = Math.hypot(direction.getX(), direction.getZ());
        if (horizontal == 0) {
            pitch = direction.getY() > 0 ? -90 : 90;
            return this;
        }
        double yawRadians = Math.atan2(-direction.getX(), direction.getZ());
        yaw = (float) Math.toDegrees((yawRadians + 2 * Math.PI) % (2 * Math.PI));
        pitch = (float) Math.toDegrees(Math.atan(-direction.getY() / horizontal));
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        // Formats world name, coordinates and angles in a short form, unlike Bukkit, whose string
        // reads Location{world=...,x=...}.
        return String.format("%s %.1f %.1f %.1f yaw %.1f pitch %.1f",
            world == null ? "-" : world.getName(), x, y, z, yaw, pitch);
    }
}
