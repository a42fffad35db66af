/*
 * Stand-in for it.neokree.materialtabs (not served here): MainActivity only names the tab type
 * in the listener it implements.
 */
package it.neokree.materialtabs;

public class MaterialTab {
}
