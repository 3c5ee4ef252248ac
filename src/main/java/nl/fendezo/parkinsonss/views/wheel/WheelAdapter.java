/*
 * Supplies a wheel's items as strings, with an item count and a maximum length.
 */
package nl.fendezo.parkinsonss.views.wheel;

public interface WheelAdapter {

    public String getItem(int index);

    public int getItemsCount();

    public int getMaximumLength();
}
