/*
 * Plain data for one hall grid cell: a type code, a title and a subtitle.
 */
package cn.com.evberia.yunque.ui.conference;

final class HallItem {

	final Hall hall;
	int type;
	String title;
	String subtitle;
	
	HallItem(Hall activity) {
		this.hall = activity;
	}
	
}
