package cn.com.evberia.yunque.model;

/**
 * 菜单格子的一项：x 为图标的 drawable 资源 id，y 为文字的 string 资源 id
 */
public final class Point {

	private int x;
	private int y;

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}
}
