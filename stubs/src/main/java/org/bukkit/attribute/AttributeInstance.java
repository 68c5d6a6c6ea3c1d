// Bukkit stand-in.
package org.bukkit.attribute;

public class AttributeInstance {
    double baseValue = 20;

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }
}
