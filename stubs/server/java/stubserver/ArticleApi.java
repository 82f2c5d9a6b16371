// Part of the stand-in for the app's backend: the Discover articles (feed in pages, publishing with up to
// six pictures, which are stored and served back) and the user's favourite articles.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Handler;

public class ArticleApi {
	/** Articles per page of listArticles. */
	public static final int PAGE_SIZE = 10;

	static void install(StubServer s) {
		Map<String, Handler> e = s.endpoints;
		List<Map<String, Object>> articles = s.table("articles"), likes = s.table("articleLikes");

		e.put("listArticles", r -> {
			int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
			List<Map<String, Object>> newest = new ArrayList<>();
			for (int i = articles.size() - 1; i >= 0; i--)
				newest.add(articles.get(i));
			int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, newest.size());
			return withAuthors(s, newest.subList(from, Math.min(from + PAGE_SIZE, newest.size())));
		});
		e.put("addArticle", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> a = AccountApi.map("articleId", String.valueOf(articles.size() + 1), "authorId", u.get("userId"),
					"title", r.need("title"), "content", r.need("content"),
					"createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			int n = 0;
			for (int i = 1; i <= 6; i++)
				if (r.files.get("img" + i) != null)
					a.put("img" + (++n), s.store(r.files.get("img" + i)));
			articles.add(a);
			return a;
		});
		e.put("like", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> a = article(articles, r.need("articleId"));
			if (like(likes, u, a) == null)
				likes.add(AccountApi.map("userId", u.get("userId"), "articleId", a.get("articleId")));
			return AccountApi.map("articleId", a.get("articleId"));
		});
		e.put("dislike", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> a = article(articles, r.need("articleId"));
			likes.remove(like(likes, u, a));
			return AccountApi.map("articleId", a.get("articleId"));
		});
		e.put("favoriteArticles", r -> {
			Object userId = r.user().get("userId");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> l : likes)
				if (userId.equals(l.get("userId")))
					list.add(article(articles, (String) l.get("articleId")));
			return withAuthors(s, list);
		});
	}

	private static Map<String, Object> article(List<Map<String, Object>> articles, String id) {
		for (Map<String, Object> a : articles)
			if (id.equals(a.get("articleId")))
				return a;
		throw new Failure("文章不存在");
	}

	private static Map<String, Object> like(List<Map<String, Object>> likes, Map<String, Object> u, Map<String, Object> a) {
		for (Map<String, Object> l : likes)
			if (u.get("userId").equals(l.get("userId")) && a.get("articleId").equals(l.get("articleId")))
				return l;
		return null;
	}

	/** {articles: [...], users: {authorId: author}}, the author with the name and avatar the rows show. */
	private static Map<String, Object> withAuthors(StubServer s, List<Map<String, Object>> list) {
		Map<String, Object> users = new LinkedHashMap<>();
		for (Map<String, Object> a : list) {
			Map<String, Object> u = s.users.get(a.get("authorId"));
			users.put((String) a.get("authorId"), AccountApi.map("userId", u.get("userId"), "name", u.get("nickname"),
					"nickname", u.get("nickname"), "avatar", u.get("avatar")));
		}
		return AccountApi.map("articles", list, "users", users);
	}
}
