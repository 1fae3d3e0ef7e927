// Stand-in for the unavailable web host: version query, welcome image, plain WebView pages
// (data/pages.json) and the public-IP lookup (api.md §1, §6.1, §7).
package stubserver;

import static stubserver.StubServer.WEB;
import static stubserver.StubServer.map;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class WebHost {

	static void register(final StubServer s) {
		// A relative url in data/version.json is taken from the web base.
		s.web("GET", "new/m/clientVersion/query", r -> {
			Map<String, Object> v = StubServer.copy(s.version());
			String url = (String) v.get("url");
			if (!url.isEmpty() && !url.contains("://"))
				v.put("url", s.url(WEB + url));
			return map("resultData", v);
		});

		s.web("GET", "resources/(?:image|newm/images)/welcome/[^/]+", r -> new StubServer.Raw(200, "image/png",
				StubServer.png(64, 114, 0xf2a33a)));

		s.web("GET", "(.+)", r -> {
			List<?> page = (List<?>) ((Map<?, ?>) s.data.get("pages")).get(r.g[0]);
			String title = page == null ? "页面不存在" : (String) page.get(0);
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
					+ title + "</h1><p>" + (page == null ? "" : page.get(1)) + "</p></body></html>";
			return new StubServer.Raw(page == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});

		// The caller's address, between "[" and "]".
		s.on("GET", Pattern.quote("/ic.asp"), r -> new StubServer.Raw(200, "text/html; charset=utf-8",
				("<html><body>您的IP是：[" + r.ex.getRemoteAddress().getAddress().getHostAddress() + "] 来自：本机</body></html>")
						.getBytes(StandardCharsets.UTF_8)));
	}
}
