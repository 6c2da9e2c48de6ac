/*
 * Part of the replacement server (stubs/): the seed news that SystemTask serves. Six channels,
 * one for each of TabNewsActivity's tabs, of 25 items each, newest first; each channel's items
 * take turns between two of the pages in stubs/www/news (<n>.html, pictures <n>.png), which the
 * file server gives out.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenvira.core.util.NodeUtil;

public class NewsData {

    static final String BASE = "http://share.newsapp.example/news/";
    static final String[] CHANNELS = { "国际足球", "中国足球", "球迷生活", "球星", "装备", "校园足球" };
    /** The title of page n + 1 (stubs/www/news/<n + 1>.html); channel c has pages 2c - 1 and 2c. */
    static final String[] PAGES = { "欧洲联赛周报", "世界杯预选赛观察", "中超联赛周报", "国家队集训简报", "球迷会活动回顾", "看球指南",
            "球星访谈录", "退役名将专访", "球鞋评测", "球衣发布", "校园联赛快讯", "青训营见闻" };
    static final int PER_CHANNEL = 25;

    static final JSONArray channels = new JSONArray();
    static final Map<Integer, List<JSONObject>> byChannel = new LinkedHashMap<Integer, List<JSONObject>>();
    static final Map<String, JSONObject> byId = new HashMap<String, JSONObject>();

    static void seed() {
        long now = NodeUtil.getCurrTimeSec();
        for (int c = 1; c <= CHANNELS.length; c++) {
            JSONObject ch = new JSONObject();
            ch.put("newsChannelId", c);
            ch.put("newsChannelName", CHANNELS[c - 1]);
            channels.add(ch);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = 0; i < PER_CHANNEL; i++) {
                int page = 2 * c - 1 + i % 2;
                JSONObject item = new JSONObject();
                item.put("newsId", String.valueOf((c - 1) * PER_CHANNEL + i + 1));
                item.put("newsChannelId", c);
                item.put("subject", PAGES[page - 1] + " 第" + ((PER_CHANNEL - 1 - i) / 2 + 1) + "期");
                item.put("createTime", now - i * 6 * 3600L);
                item.put("topFlag", i == 0 ? 1 : 0);
                item.put("contentUrl", BASE + page + ".html");
                // Every third item has a row of three pictures, the others one.
                JSONArray pics = new JSONArray();
                for (int k = 0; k < (i % 3 == 2 ? 3 : 1); k++) {
                    JSONObject pic = new JSONObject();
                    pic.put("picUrl", BASE + ((page - 1 + k) % PAGES.length + 1) + ".png");
                    pics.add(pic);
                }
                JSONObject picInfo = new JSONObject();
                picInfo.put("listLength", pics.size());
                picInfo.put("picUrlList", pics);
                item.put("subjectPicUrls", picInfo);
                items.add(item);
                byId.put(item.getString("newsId"), item);
            }
            byChannel.put(c, items);
        }
    }
}
