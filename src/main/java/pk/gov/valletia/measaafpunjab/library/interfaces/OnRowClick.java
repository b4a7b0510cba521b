/*
 * Reports a click on a list row by the row's position.
 */
package pk.gov.valletia.measaafpunjab.library.interfaces;

public interface OnRowClick
{
    public void onClick(int position);
}
