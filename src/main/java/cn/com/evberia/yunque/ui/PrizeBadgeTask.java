/*
 * HTTP post task that parses the reply into SettingCenter.inviteInfo with parseInviteInfo. When
 * inviteInfo is non-null afterwards, it attaches a text BadgeView to inviteBadge.
 */
package cn.com.evberia.yunque.ui;

import com.readystatesoftware.viewbadger.BadgeView;
import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.HttpPostTask;

final class PrizeBadgeTask extends HttpPostTask {
	public PrizeBadgeTask(SettingCenter settingcenter) {
		super();
		this.settingCenter = settingcenter;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onResult(String jsonString) {
		// A parse exception is swallowed, so inviteInfo keeps its previous value and the badge is
		// drawn only if that value is non-null.
		try {
			this.settingCenter.inviteInfo = SettingCenter.parseInviteInfo(jsonString);
		} catch (Exception e) {
			
		}
		if (this.settingCenter.inviteInfo != null) {
			BadgeView badgeView = new BadgeView(this.settingCenter,
					this.settingCenter.inviteBadge);
			badgeView.setBackgroundResource(R.drawable.badge_ifaux);
			badgeView.c();
			badgeView.setText("奖");
			badgeView.a();
		}
	}

	final SettingCenter settingCenter;
}
