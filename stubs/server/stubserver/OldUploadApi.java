// Stand-in for the unavailable backend, older generation, the upload tabs (api.md §11): the
// document list by group (layerSecond), the submission after the video step, and the file upload that
// ProcessServices posts (a raw Base64 body). Files are kept per merchant (StubServer.files).
package stubserver;

import static stubserver.StubServer.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;

class OldUploadApi {
	static final String FILES = "/CardvalueService/files/";

	@SuppressWarnings("unchecked")
	static void register(final StubServer s) {
		// getCheckFileList: one section whose rows are the groups (layerSecond) of data/checklists.json,
		// each with the count of the merchant's files in its checklists, the first as cover, and
		// lackFiles = the sum of required - uploaded (at least 0) over its checklists.
		// updateCredit: submits the current application once no file is lacking (it goes to 审核中).
		OldApi.old(s, "UpDnV1_1_4", r -> {
			if ("getCheckFileList".equals(r.s("method")))
				return checkList(s, OldApi.merchant(s, r, r.s("userId")));
			if (!"updateCredit".equals(r.s("method")))
				throw new Fail("400", "不支持的操作类型");
			Map<String, Object> m = OldApi.merchant(s, r, r.s("merchantId"));
			Map<String, Object> auth = StubServer.gson.fromJson(r.s("authParam"), Map.class);
			if (auth == null || !m.get("applicationId").equals(auth.get("applicationId")))
				throw new Fail("400", "请求格式不正确");
			for (Map<String, Object> section : checkList(s, m))
				for (Map<String, Object> item : (List<Map<String, Object>>) section.get("items"))
					if ((Integer) item.get("lackFiles") > 0)
						throw new Fail("400", "请上传" + item.get("title"));
			if (!"未提交".equals(s.applications.get(m.get("applicationId")).get("status")))
				throw new Fail("400", "申请已提交");
			s.moveApplication((String) m.get("applicationId"), "审核中");
			s.authorize(auth);
			return OldApi.session(s, m);
		});

		// POST .../files/{checklistId}/{fileName} with X-CRM-Access-Token: keeps the file for the
		// account's current merchant and serves it back at its url.
		s.on("POST", Pattern.quote(FILES) + "([^/]+)/([^/]+)", r -> s.upload(r, s.list("checklists"),
				(String) s.merchant(r, null).get("objectId"), r.g[0], r.g[1], FILES));

		s.on("GET", Pattern.quote(FILES) + "([^/]+)", r -> {
			byte[] data = s.fileData.get(r.g[0]);
			return data == null ? new StubServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
					: new StubServer.Raw(200, "application/octet-stream", data);
		});
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> checkList(StubServer s, Map<String, Object> m) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> c : s.list("checklists")) {
			List<Map<String, Object>> mine = s.filesOf(m.get("objectId"), c.get("id"));
			Map<String, Object> g = groups.computeIfAbsent((String) c.get("group"),
					t -> map("title", t, "coverUrl", "", "thumbnail", "", "count", "0", "lackFiles", 0));
			if ("".equals(g.get("coverUrl")) && !mine.isEmpty()) {
				g.put("coverUrl", mine.get(0).get("url"));
				g.put("thumbnail", mine.get(0).get("url"));
			}
			g.put("count", String.valueOf(Integer.parseInt((String) g.get("count")) + mine.size()));
			g.put("lackFiles", (Integer) g.get("lackFiles") + Math.max(0, Integer.parseInt((String) c.get("required")) - mine.size()));
		}
		List<Map<String, Object>> sections = new ArrayList<Map<String, Object>>();
		sections.add(map("title", "请上传以下资料", "items", new ArrayList<Map<String, Object>>(groups.values())));
		return sections;
	}
}
