/*
 * Opens the game's contract or privacy page in a web view. A NavigatorEvent for either page type
 * reads that page's URL from the init configuration, copies the event with the URL added under the
 * "url" key, and routes the copy to WebViewFragment under the same page type. Other page types are
 * ignored.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.base.WebViewFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.libopensdk.repository.ContractConfig;
import com.fenmetix.libopensdk.repository.InitConfigRepository;

public class GameContract extends SignalTowerJava {
    public GameContract() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void open(NavigatorEvent event) {
        if (event.getPageId() == UIPageType.GAME_CONTRACT || event.getPageId() == UIPageType.GAME_PRIVACY) {
            ContractConfig config = InitConfigRepository.INSTANCE.getContractConfig();
            // With no contract configuration loaded, the request is dropped and nothing is routed
            // or reported.
            if (config == null)
                return;

            String url = "";
            if (event.getPageId() == UIPageType.GAME_CONTRACT)
                url = config.getContractUrl();
            else if (event.getPageId() == UIPageType.GAME_PRIVACY)
                url = config.getPrivacyUrl();

            // The builder starts from the incoming event, so its other fields carry over next to
            // the added URL.
            NavigatorEvent navigatorEvent = new NavigatorEvent.Builder(event).withStr("url", url).build();
            super.route(navigatorEvent, event.getPageId(), WebViewFragment.class);

        }
    }
}
