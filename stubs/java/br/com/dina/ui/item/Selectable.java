/*
 * Stand-in for the UITableView widget library (br.com.dina.ui), which no registry serves as a jar:
 * the item interface that br.com.dina.ui.item.ListEntry implements.
 */
package br.com.dina.ui.item;

public interface Selectable {

	boolean isEnabled();
}
