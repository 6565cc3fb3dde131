/*
 * Builds fixed sample data for the app's screens so that they can render without a server. Every
 * public static method builds a new ArrayList, or a single bean, and fills entity objects through
 * their setters. No state is shared between calls, and no call order is required. A caller can
 * change a returned list or its beans without affecting the next call. Some fields are left unset
 * on purpose in certain entries, so screens that consume this data must cope with beans where only
 * some fields are set.
 */
package com.renvilia.darling.ui.base;

import android.text.TextUtils;

import com.renvilia.darling.ui.entity.ClassAlbumBean;
import com.renvilia.darling.ui.entity.CourseBean;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.entity.PraiseBean;
import com.renvilia.darling.ui.entity.RollcallBean;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;
import com.renvilia.darling.ui.entity.SchoolRecipeBean;
import com.renvilia.darling.ui.entity.SignedRecordBean;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.VideoBean;

import java.util.ArrayList;

/**
 * A stateless holder of static factory methods. Nothing is cached, so each getter pays the full
 * construction cost on every call and returns objects that no other caller sees.
 */
public class DataRepository {


    /**
     * Returns five news items in a fixed order. Each item has an image URL, a title and a summary.
     * Entries share the same title and summary text, in the same order, as the notice list
     * returned by getSchoolNoticeData, but these beans carry no content or date.
     */
    public static ArrayList<SchoolNewsBean> getNewListData() {
        ArrayList<SchoolNewsBean> schoolNewsBeanArrayList = new ArrayList<>();
        SchoolNewsBean news = new SchoolNewsBean();
        news.setImageUrl("http://pic.58pic.com/58pic/13/17/33/46j58PICSt6_1024.jpg");
        news.setTitle("我们过了不一样的圣诞节");
        news.setSummary("这个冬日暖阳的下午，我们很荣幸迎来了众多家长和宝宝;孩子们的欢声笑语似乎还在耳边环绕");
        news.setAuthor("瑞斯国际幼儿园");
        schoolNewsBeanArrayList.add(news);
        SchoolNewsBean news1 = new SchoolNewsBean();
        news1.setImageUrl("http://www.jznews.com.cn/pic/0/10/90/84/10908469_081056.jpg");
        news1.setTitle("传统的冬至佳节来咯");
        news1.setSummary("传统的冬至节日，饺子节来咯");
        news1.setAuthor("瑞斯国际幼儿园");
        schoolNewsBeanArrayList.add(news1);

        // This third entry gets no setAuthor call, unlike the other four. It keeps whatever author
        // value SchoolNewsBean holds by default, so any view showing the author must handle that
        // case.
        SchoolNewsBean news2 = new SchoolNewsBean();
        news2.setImageUrl("http://img1.imgtn.bdimg.com/it/u=577038669,1395053560&fm=21&gp=0.jpg");
        news2.setTitle("万圣节--不给糖就捣蛋");
        news2.setSummary("万圣鬼节，宝宝们玩起了，化妆游戏。");
        schoolNewsBeanArrayList.add(news2);

        SchoolNewsBean news3 = new SchoolNewsBean();
        news3.setImageUrl("http://imgs1.rybbaby.com/uploadfile/20131130/20131130112341_15351.jpg");
        news3.setTitle("宝宝运动会");
        news3.setSummary("秋季运动会--开始咯！！！");
        news3.setAuthor("瑞斯国际幼儿园");
        schoolNewsBeanArrayList.add(news3);

        SchoolNewsBean news4 = new SchoolNewsBean();
        news4.setImageUrl("http://www.dgcpjy.com/admin/ueditor/net/upload/2015-05-15/abd0a61d-d19c-443f-b8d3-cf9a9e3936eb.jpg");
        news4.setTitle("瑞斯国际幼儿园招生了！！");
        news4.setSummary("招新咯！！宝宝们快来哦。");
        news4.setAuthor("瑞斯国际幼儿园");
        schoolNewsBeanArrayList.add(news4);

        return schoolNewsBeanArrayList;
    }

    /**
     * Returns five notices that mirror getNewListData entry for entry: same image, title and
     * summary, in the same order. Each notice also gets an author, a full body text through
     * setContent, and a create date.
     */
    public static ArrayList<SchoolNoticeBean> getSchoolNoticeData() {
        ArrayList<SchoolNoticeBean> schoolNewsBeanArrayList = new ArrayList<SchoolNoticeBean>();
        SchoolNoticeBean news = new SchoolNoticeBean();
        news.setImageUrl("http://pic.58pic.com/58pic/13/17/33/46j58PICSt6_1024.jpg");
        news.setTitle("我们过了不一样的圣诞节");
        news.setSummary("这个冬日暖阳的下午，我们很荣幸迎来了众多家长和宝宝;孩子们的欢声笑语似乎还在耳边环绕");
        // The create date is set to 0 on all five notices. Any sorting by date therefore leaves
        // them tied, and their relative order is whatever the sort does with equal keys.
        news.setCreateDate(0);
        news.setAuthor("瑞斯国际幼儿园");
        news.setContent("这个冬日暖阳的下午，我们很荣幸迎来了众多家长和宝宝;孩子们的欢声笑语似乎还在耳边环绕……每位家长和宝宝从踏入威廉公学的那一刻起，收获的第一句是温馨的祝福语“Hello，welcome toPrince William International Nursery School，MerryChristmas“，笑容可掬的迎宾人员上前给宝宝们戴上可爱的圣诞帽与手环，让他们即刻感受到浓浓的圣诞风;亲切的外教和老师们把宝宝们牵进威廉校区，为每个宝宝介绍他们的乐园，一切都是自由的：宝宝可以看到色彩斑斓错落有致的教室，可以摸到种类繁多趣致新奇的教具，还可以听到动听舒缓的泉水声。而这仅仅是开始。");
        schoolNewsBeanArrayList.add(news);

        SchoolNoticeBean news1 = new SchoolNoticeBean();
        news1.setImageUrl("http://www.jznews.com.cn/pic/0/10/90/84/10908469_081056.jpg");
        news1.setTitle("传统的冬至佳节来咯");
        news1.setSummary("传统的冬至节日，饺子节来咯");
        news1.setCreateDate(0);
        news1.setAuthor("瑞斯国际幼儿园");
        news1.setContent("今天是中国传统的节气-冬至日，宝宝们也在这一个传统的节气中，体验着传统节日带来的习俗-吃饺子，宝宝们津津有味的吃着，老师们精心制作的饺子，传承着中国传统。");
        schoolNewsBeanArrayList.add(news1);

        SchoolNoticeBean news2 = new SchoolNoticeBean();
        news2.setImageUrl("http://img1.imgtn.bdimg.com/it/u=577038669,1395053560&fm=21&gp=0.jpg");
        news2.setTitle("万圣节--不给糖就捣蛋");
        news2.setSummary("万圣鬼节，宝宝们玩起了，化妆游戏。");
        news2.setCreateDate(0);
        news2.setAuthor("瑞斯国际幼儿园");
        news2.setContent("万圣节--不给糖就捣蛋，宝宝们穿着父母们精心打扮的服装，在园区玩起了游戏，在每个教室中完成游戏，领取糖果，一个个小魔女，小天使，小南瓜，在园区中穿梭着，跳跃着。");
        schoolNewsBeanArrayList.add(news2);

        SchoolNoticeBean news3 = new SchoolNoticeBean();
        news3.setImageUrl("http://imgs1.rybbaby.com/uploadfile/20131130/20131130112341_15351.jpg");
        news3.setTitle("宝宝运动会");
        news3.setSummary("秋季运动会--开始咯！！！");
        news3.setCreateDate(0);
        news3.setAuthor("瑞斯国际幼儿园");
        news3.setContent("秋季运动会--开始咯，宝宝和家长们一起在园区比拼着，享受这运动带来的乐趣。");
        schoolNewsBeanArrayList.add(news3);

        SchoolNoticeBean news4 = new SchoolNoticeBean();
        news4.setImageUrl("http://www.dgcpjy.com/admin/ueditor/net/upload/2015-05-15/abd0a61d-d19c-443f-b8d3-cf9a9e3936eb.jpg");
        news4.setTitle("瑞斯国际幼儿园招生了！！");
        news4.setSummary("招新咯！！宝宝们快来哦。");
        news4.setCreateDate(0);
        news4.setAuthor("瑞斯国际幼儿园");
        news4.setContent("园区招新，宝宝们快来加入吧，有好多宝宝在这里哦，快来交朋友吧。");
        schoolNewsBeanArrayList.add(news4);
        return schoolNewsBeanArrayList;
    }

    /**
     * Returns three album days. Each day stores its photos as one comma-joined string, not as a
     * list. For example, the first day's six URLs become a single string holding five commas.
     */
    public static ArrayList<ClassAlbumBean> getClassPictureData() {
        ArrayList<ClassAlbumBean> classAlbumBeens = new ArrayList<ClassAlbumBean>();
        ClassAlbumBean bean = new ClassAlbumBean();
        ArrayList<String> url = new ArrayList<String>();
        url.add("http://images.gmruc.com/gmruc/jiamengyuan/jmy_zzjm_02.jpg");
        url.add("http://imgsrc.baidu.com/forum/w%3D580/sign=b8dd8cd9b3fb43161a1f7a7210a54642/3bf33a87e950352a43ecc91a5243fbf2b2118b17.jpg");
        url.add("http://images.qudao.com/pinpai/000/352/890/520_430.jpg");
        url.add("http://www.rsjk.net/jiaoyu/UploadFiles_3447/201403/2014031816212853.jpg");
        url.add("http://www.hhrcw.com/lib/webeditor/uploadfile/201304/2013041809331021.jpg");
        url.add("http://www.xmssyyey.51yey.com/upload/schoolimg/11440/01191231659346.jpg");
        bean.setDate("12-25");
        // TextUtils.join puts a comma between elements and none at the ends. Readers must split
        // this string on commas to recover the URLs. None of the URLs in this method contain a
        // comma, so splitting gives back 6, 6 and 4 entries for the three days.
        bean.setImages(TextUtils.join(",", url));
        classAlbumBeens.add(bean);

        ClassAlbumBean bean1 = new ClassAlbumBean();
        ArrayList<String> url1 = new ArrayList<String>();
        url1.add("http://www.chnkid.com/uploadfile/pressonline/2015/1124/1448366362436772.jpg");
        url1.add("http://jy.hf.gov.cn/rmyr/UploadFiles_7554/201512/20151217180027430.jpg");
        url1.add("http://pic3.newssc.org/upload/ori/20151127/1448610829206.jpg");
        url1.add("http://www.loufeng.gov.cn/upload/201512/03/201512031408286863.jpg");
        url1.add("http://p.jy135.com/cms/1511/201511201627288259.png");
        url1.add("http://www.lhjwb.org/upFiles/infoImg/OT20151119195349320.jpg");
        bean1.setDate("12-24");
        bean1.setImages(TextUtils.join(",", url1));
        classAlbumBeens.add(bean1);


        ClassAlbumBean bean2 = new ClassAlbumBean();
        ArrayList<String> url2 = new ArrayList<String>();
        url2.add("http://new.eyey.cn/UploadFiles/XWBB/201511/201511121748590883.jpg");
        url2.add("http://image.xianghunet.com/201511/09/8a2ede3154adbf91a12ee61baeb74073.jpg");
        url2.add("http://vip.520wawa.com/res1/vip/201511/6455/web/1854436717.jpg");
        url2.add("http://www.lgedu.net/UploadFiles/jydt/2015/12/201512041101423589.jpg");
        bean2.setDate("12-23");
        bean2.setImages(TextUtils.join(",", url2));
        classAlbumBeens.add(bean2);


        return classAlbumBeens;
    }


    /**
     * Returns seven daily menus on consecutive dates. Each menu has five meal slots: breakfast, a
     * second breakfast, lunch, a second lunch and dinner. The last three days repeat the same
     * dishes. Only the date and the punctuation of the last one differ.
     */
    public static ArrayList<SchoolRecipeBean> getSchoolRecipeData() {

        ArrayList<SchoolRecipeBean> classAlbumBeens = new ArrayList<SchoolRecipeBean>();
        SchoolRecipeBean bean = new SchoolRecipeBean();
        bean.setDate("2015-12-21");
        // Dish lists mix ASCII ", " and full-width "，" separators, even within one entry. Any code
        // that splits a meal into dishes has to accept both forms.
        bean.setBreakFast("果酱面包, 牛奶");
        bean.setBreakFast2("水果");
        bean.setLunch("大米饭，冬瓜肉丸子，蔬菜汤");
        bean.setLunch2("点心");
        bean.setDinner("花卷，胡萝卜玉米糁粥");
        classAlbumBeens.add(bean);

        SchoolRecipeBean bean1 = new SchoolRecipeBean();
        bean1.setDate("2015-12-22");
        bean1.setBreakFast("豆沙包，滑蛋肉丝粥");
        bean1.setBreakFast2("点心");
        bean1.setLunch("大米饭，红烧肉炖豆腐, 素炒番茄绿甘蓝, 西红柿木耳");
        bean1.setLunch2("水果");
        bean1.setDinner("小笼包, 八宝粥");
        classAlbumBeens.add(bean1);


        SchoolRecipeBean bean2 = new SchoolRecipeBean();
        bean2.setDate("2015-12-23");
        bean2.setBreakFast("面包，五香豆沫");
        bean2.setBreakFast2("水果");
        bean2.setLunch("卤面，鸡蛋蒜苔肉沫");
        bean2.setLunch2("点心");
        bean2.setDinner("大米粥, 红烧牛肉炖土豆, 紫菜蛋花汤");
        classAlbumBeens.add(bean2);


        SchoolRecipeBean bean3 = new SchoolRecipeBean();
        bean3.setDate("2015-12-24");
        bean3.setBreakFast("自制蛋糕，甜豆浆");
        bean3.setBreakFast2("点心");
        bean3.setLunch("大米饭，西红柿炒鸡蛋, 肉末冬瓜, 海鲜汤");
        bean3.setLunch2("水果");
        bean3.setDinner("肉卷，南瓜小米粥");
        classAlbumBeens.add(bean3);

        SchoolRecipeBean bean4 = new SchoolRecipeBean();
        bean4.setDate("2015-12-25");
        bean4.setBreakFast("糖包，五香煮鸡蛋，小米粥");
        bean4.setBreakFast2("水果");
        bean4.setLunch("大米饭, 醋溜瓜片, 香菜西红柿肉丝汤");
        bean4.setLunch2("点心");
        bean4.setDinner("水饺，饺子汤");
        classAlbumBeens.add(bean4);

        SchoolRecipeBean bean5 = new SchoolRecipeBean();
        bean5.setDate("2015-12-26");
        bean5.setBreakFast("糖包，五香煮鸡蛋，小米粥");
        bean5.setBreakFast2("水果");
        bean5.setLunch("大米饭, 醋溜瓜片, 香菜西红柿肉丝汤");
        bean5.setLunch2("点心");
        bean5.setDinner("水饺，饺子汤");
        classAlbumBeens.add(bean5);

        SchoolRecipeBean bean6 = new SchoolRecipeBean();
        bean6.setDate("2015-12-27");
        // This entry repeats the two before it, but it uses ASCII commas in place of full-width
        // ones. As a result, the strings are not equal to the earlier entries' strings, even
        // though they show the same dishes.
        bean6.setBreakFast("糖包, 五香煮鸡蛋, 小米粥");
        bean6.setBreakFast2("水果");
        bean6.setLunch("大米饭, 醋溜瓜片, 香菜西红柿肉丝汤");
        bean6.setLunch2("点心");
        bean6.setDinner("水饺, 饺子汤");
        classAlbumBeens.add(bean6);

        return classAlbumBeens;
    }


    //获取课程表信息
    public static ArrayList<CourseBean> getBabyCourseData() {
        ArrayList<CourseBean> chooseBabyBeanArrayList = new ArrayList<CourseBean>();
        CourseBean bean = new CourseBean();
        bean.setDate("2015-12-21");
        chooseBabyBeanArrayList.add(bean);
        CourseBean bean1 = new CourseBean();
        chooseBabyBeanArrayList.add(bean1);
        CourseBean bean2 = new CourseBean();
        chooseBabyBeanArrayList.add(bean2);
        return chooseBabyBeanArrayList;
    }

    /**
     * Returns four parent entries, each with an avatar URL, a name and setCanWatch(false). Because
     * no entry has the flag set to true, any screen that filters on it will show none of them as
     * able to watch.
     */
    public static ArrayList<ParentBean> getParentBeanData() {
        ArrayList<ParentBean> chooseBabyBeanArrayList = new ArrayList<ParentBean>();
        ParentBean bean = new ParentBean();
        bean.setAvatar("http://203.0.113.10/darImages/parent/mother.png");
        bean.setCanWatch(false);
        bean.setName("陈英");
        chooseBabyBeanArrayList.add(bean);
        ParentBean bean1 = new ParentBean();
        bean1.setAvatar("http://203.0.113.10/darImages/parent/baba.png");
        bean1.setCanWatch(false);
        bean1.setName("黄刚");
        chooseBabyBeanArrayList.add(bean1);
        ParentBean bean2 = new ParentBean();
        bean2.setAvatar("http://203.0.113.10/darImages/parent/yeye.png");
        bean2.setCanWatch(false);
        bean2.setName("黄建红");
        chooseBabyBeanArrayList.add(bean2);
        ParentBean bean3 = new ParentBean();
        bean3.setAvatar("http://203.0.113.10/darImages/parent/nainai.png");
        bean3.setCanWatch(false);
        bean3.setName("罗倩");
        chooseBabyBeanArrayList.add(bean3);
        return chooseBabyBeanArrayList;
    }

    //获取宝宝信息
    public static ArrayList<StudentBean> getBabyBeanData() {
        ArrayList<StudentBean> chooseBabyBeanArrayList = new ArrayList<StudentBean>();
        StudentBean bean = new StudentBean();
        bean.setAvatar("http://203.0.113.10/darImages/baby/avatar_01.png");
        bean.setGender(1);
        bean.setBirthDay("2013-12-21");
        bean.setName("黄萌萌");
        chooseBabyBeanArrayList.add(bean);
        StudentBean bean1 = new StudentBean();
        bean1.setAvatar("http://203.0.113.10/darImages/baby/avatar_02.png");
        bean1.setGender(1);
        bean1.setBirthDay("2013-12-21");
        bean1.setName("黄小小");
        chooseBabyBeanArrayList.add(bean1);
        StudentBean bean2 = new StudentBean();
        bean2.setAvatar("http://203.0.113.10/darImages/baby/avatar_03.png");
        bean2.setGender(0);
        bean2.setBirthDay("2013-12-21");
        bean2.setName("黄大牛");
        chooseBabyBeanArrayList.add(bean2);
        return chooseBabyBeanArrayList;
    }

    /**
     * Builds 30 rollcall entries in a loop. Each pass creates a new bean, so the list holds 30
     * distinct objects with the same avatar and name, and identical fields. Callers that need to
     * tell entries apart can only do so by list position.
     */
    public static ArrayList<RollcallBean> getBabyCallBeanData() {
        ArrayList<RollcallBean> beans = new ArrayList<RollcallBean>();
        for (int i = 0; i < 30; i++) {
            RollcallBean bean = new RollcallBean();
            bean.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
            bean.setName("黄某某");
            if (i % 2 == 0) {
            }
            beans.add(bean);
        }
        return beans;
    }


    /**
     * Returns four pickup entries, each with a different avatar but the same status 0 and the same
     * mobile string. Code that looks up an entry by mobile number will always match the first one.
     */
    public static ArrayList<PickupBean> getAgentSureBeanData() {
        ArrayList<PickupBean> pickupBeens = new ArrayList<PickupBean>();

        PickupBean bean = new PickupBean();
        bean.setAvatar("http://img1.imgtn.bdimg.com/it/u=2053687190,2964541125&fm=21&gp=0.jpg");
        bean.setStatus(0);
        bean.setMobile("13800000000");
        pickupBeens.add(bean);

        PickupBean bean1 = new PickupBean();
        bean1.setAvatar("http://health.msn.com.cn/2010/05/24/4b60daf6-2ebc-4a81-9a0a-68e9ebbede2a.jpg");
        bean1.setStatus(0);
        bean1.setMobile("13800000000");
        pickupBeens.add(bean1);

        PickupBean bean2 = new PickupBean();
        bean2.setAvatar("http://img.pconline.com.cn/images/photoblog/6/1/9/9/6199118/200711/13/1194956527207_mthumb.jpg");
        bean2.setStatus(0);
        bean2.setMobile("13800000000");
        pickupBeens.add(bean2);

        PickupBean bean3 = new PickupBean();
        bean3.setAvatar("http://img1.imgtn.bdimg.com/it/u=3908654011,1262829724&fm=21&gp=0.jpg");
        bean3.setStatus(0);
        bean3.setMobile("13800000000");
        pickupBeens.add(bean3);
        return pickupBeens;
    }


    /**
     * Returns three feed posts, each with an author avatar, a text, an author name, an image list
     * and a list of likes. Posts are added in the order bean2, bean, bean1, so variable names do
     * not match list positions: bean2 is at index 0.
     */
    public static ArrayList<DynamicBean> getDynamicBeanData() {
        ArrayList<DynamicBean> dynamicBeans = new ArrayList<DynamicBean>();


        DynamicBean bean2 = new DynamicBean();
        bean2.setAvatar("http://203.0.113.10/darImages/dynamic/01/avatar.png");
        ArrayList<String> urls2 = new ArrayList<String>();
        urls2.add("http://203.0.113.10/darImages/dynamic/01/pic_01.png");
        urls2.add("http://203.0.113.10/darImages/dynamic/01/pic_02.png");
        bean2.setContent("今天宝宝运动会哦，宝宝们在做运动");
        bean2.setName("张老师");
        // This post gets an empty but non-null likes list, so consumers can call size() or iterate
        // on it directly. The other two posts have two likes and one like.
        ArrayList<PraiseBean> praiseBeans2 = new ArrayList<PraiseBean>();
        bean2.setImages(urls2);
        bean2.setLikes(praiseBeans2);
        dynamicBeans.add(bean2);

        DynamicBean bean = new DynamicBean();
        bean.setAvatar("http://203.0.113.10/darImages/dynamic/02/avatar.png");
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("http://203.0.113.10/darImages/dynamic/02/pic_01.png");
        urls.add("http://203.0.113.10/darImages/dynamic/02/pic_02.png");
        urls.add("http://203.0.113.10/darImages/dynamic/02/pic_03.png");
        urls.add("http://203.0.113.10/darImages/dynamic/02/pic_04.png");
        bean.setContent("宝宝们在上课哦，看看宝宝们认真的神态。");
        bean.setName("张老师");
        ArrayList<PraiseBean> praiseBeans = new ArrayList<PraiseBean>();
        // Each PraiseBean here is made with two string arguments. The second post's likes use "1"
        // and "2", and the third post reuses "1", so these first arguments repeat across posts.
        praiseBeans.add(new PraiseBean("1", "胡爸爸"));
        praiseBeans.add(new PraiseBean("2", "萌萌妈妈"));
        bean.setImages(urls);
        bean.setLikes(praiseBeans);
        dynamicBeans.add(bean);


        DynamicBean bean1 = new DynamicBean();
        bean1.setAvatar("http://203.0.113.10/darImages/dynamic/03/avatar.png");
        ArrayList<String> urls1 = new ArrayList<String>();
        urls1.add("http://203.0.113.10/darImages/dynamic/03/pic_01.png");
        bean1.setContent("宝宝手工课，做蛋糕哦，爸爸妈妈享福咯。");
        bean1.setName("张老师");
        ArrayList<PraiseBean> praiseBeans1 = new ArrayList<PraiseBean>();
        praiseBeans1.add(new PraiseBean("1", "萌萌妈妈"));
        bean1.setImages(urls1);
        bean1.setLikes(praiseBeans1);
        dynamicBeans.add(bean1);

        return dynamicBeans;
    }


    /**
     * Returns four video entries with an id, a class name, a date and a cover image. The ids
     * repeat in pairs ("1", "1", "2", "2"), so code that keys a map by id will keep only one entry
     * of each pair.
     */
    public static ArrayList<VideoBean> getVideoListData() {
        ArrayList<VideoBean> videoBeanArrayList = new ArrayList<VideoBean>();
        VideoBean bean = new VideoBean();
        bean.setId("1");
        bean.setSchool("国际幼儿园");
        bean.setClassName("月亮班");
        bean.setDate("2015-09-03");
        bean.setImageUrl("http://203.0.113.10/darImages/vedio/vedio_01.png");
        videoBeanArrayList.add(bean);

        // Unlike the first entry, this one gets no setSchool call. The same pattern holds for the
        // fourth entry, so only entries at index 0 and 2 carry a school name.
        VideoBean bean1 = new VideoBean();
        bean1.setId("1");
        bean1.setClassName("太阳班");
        bean1.setDate("2015-09-03");
        bean1.setImageUrl("http://203.0.113.10/darImages/vedio/vedio_02.png");
        videoBeanArrayList.add(bean1);

        VideoBean bean2 = new VideoBean();
        bean2.setId("2");
        bean2.setSchool("中心幼儿园");
        bean2.setClassName("二零一班");
        bean2.setDate("2015-10-05");
        bean2.setImageUrl("http://203.0.113.10/darImages/vedio/vedio_03.png");
        videoBeanArrayList.add(bean2);

        VideoBean bean3 = new VideoBean();
        bean3.setId("2");
        bean3.setClassName("二零二班");
        bean3.setDate("2015-10-07");
        bean3.setImageUrl("http://203.0.113.10/darImages/vedio/vedio_04.png");
        videoBeanArrayList.add(bean3);
        return videoBeanArrayList;
    }

    /**
     * Returns a single teacher bean instead of a list, with a name, gender code 0, id "1" and an
     * avatar. A new bean is made on each call, so changes a caller makes do not persist.
     */
    public static TeacherBean getTeacherBeanData() {
        TeacherBean teacherBean = new TeacherBean();
        teacherBean.setName("陈进");
        teacherBean.setGender(0);
        teacherBean.setId("1");
        teacherBean.setAvatar("http://203.0.113.10/darImages/teacher/avatar.png");
        return teacherBean;
    }


    /**
     * Returns five media entries. All five share the same video path and the same long description
     * text. Only the name and the cover image differ, so a screen that plays the path will play
     * the same video whichever entry is chosen.
     */
    public static ArrayList<ParadiseBean> getParadiseListData() {
        ArrayList<ParadiseBean> paradiseBeanArrayList = new ArrayList<ParadiseBean>();


        ParadiseBean bean = new ParadiseBean();
        bean.setPath("http://192.168.0.125:8080/zhizhan-api/video.mp4");
        bean.setName("小手拍拍");
        bean.setImage("http://203.0.113.10/darImages/song/song_01.png");
        bean.setDescription("小动物是宝宝们喜爱的，多和宝宝说说有关动物的儿歌，宝宝能更准确地认识动物。这些关于动物的儿歌简短、形象，十几个字，就将动物的特征说出来了，当你和宝宝看动物图片时，当你带宝宝去动物园时，当和宝宝去郊区游玩时，看到这些动物就随口说出儿歌，让宝宝将语言和形象对应上，宝宝一下子就能学会很多知识。　在说儿歌的时候，还可以配合动作，让宝宝表演，比如小兔子的儿歌，就让宝宝把两手举到头顶当耳朵，说到蹦蹦跳跳时就学着跳，生动有趣。");
        paradiseBeanArrayList.add(bean);

        ParadiseBean bean1 = new ParadiseBean();
        bean1.setPath("http://192.168.0.125:8080/zhizhan-api/video.mp4");
        bean1.setName("唱童谣");
        bean1.setImage("http://203.0.113.10/darImages/song/song_02.png");
        bean1.setDescription("小动物是宝宝们喜爱的，多和宝宝说说有关动物的儿歌，宝宝能更准确地认识动物。这些关于动物的儿歌简短、形象，十几个字，就将动物的特征说出来了，当你和宝宝看动物图片时，当你带宝宝去动物园时，当和宝宝去郊区游玩时，看到这些动物就随口说出儿歌，让宝宝将语言和形象对应上，宝宝一下子就能学会很多知识。　在说儿歌的时候，还可以配合动作，让宝宝表演，比如小兔子的儿歌，就让宝宝把两手举到头顶当耳朵，说到蹦蹦跳跳时就学着跳，生动有趣。");
        paradiseBeanArrayList.add(bean1);

        ParadiseBean bean2 = new ParadiseBean();
        bean2.setPath("http://192.168.0.125:8080/zhizhan-api/video.mp4");
        bean2.setName("踏浪");
        bean2.setImage("http://203.0.113.10/darImages/song/song_03.png");
        bean2.setDescription("小动物是宝宝们喜爱的，多和宝宝说说有关动物的儿歌，宝宝能更准确地认识动物。这些关于动物的儿歌简短、形象，十几个字，就将动物的特征说出来了，当你和宝宝看动物图片时，当你带宝宝去动物园时，当和宝宝去郊区游玩时，看到这些动物就随口说出儿歌，让宝宝将语言和形象对应上，宝宝一下子就能学会很多知识。　在说儿歌的时候，还可以配合动作，让宝宝表演，比如小兔子的儿歌，就让宝宝把两手举到头顶当耳朵，说到蹦蹦跳跳时就学着跳，生动有趣。");
        paradiseBeanArrayList.add(bean2);


        ParadiseBean bean3 = new ParadiseBean();
        bean3.setPath("http://192.168.0.125:8080/zhizhan-api/video.mp4");
        bean3.setName("两只小象");
        bean3.setImage("http://203.0.113.10/darImages/song/song_04.png");
        bean3.setDescription("小动物是宝宝们喜爱的，多和宝宝说说有关动物的儿歌，宝宝能更准确地认识动物。这些关于动物的儿歌简短、形象，十几个字，就将动物的特征说出来了，当你和宝宝看动物图片时，当你带宝宝去动物园时，当和宝宝去郊区游玩时，看到这些动物就随口说出儿歌，让宝宝将语言和形象对应上，宝宝一下子就能学会很多知识。　在说儿歌的时候，还可以配合动作，让宝宝表演，比如小兔子的儿歌，就让宝宝把两手举到头顶当耳朵，说到蹦蹦跳跳时就学着跳，生动有趣。");
        paradiseBeanArrayList.add(bean3);


        ParadiseBean bean4 = new ParadiseBean();
        bean4.setPath("http://192.168.0.125:8080/zhizhan-api/video.mp4");
        bean4.setName("小毛驴");
        bean4.setImage("http://203.0.113.10/darImages/song/song_05.png");
        bean4.setDescription("小动物是宝宝们喜爱的，多和宝宝说说有关动物的儿歌，宝宝能更准确地认识动物。这些关于动物的儿歌简短、形象，十几个字，就将动物的特征说出来了，当你和宝宝看动物图片时，当你带宝宝去动物园时，当和宝宝去郊区游玩时，看到这些动物就随口说出儿歌，让宝宝将语言和形象对应上，宝宝一下子就能学会很多知识。　在说儿歌的时候，还可以配合动作，让宝宝表演，比如小兔子的儿歌，就让宝宝把两手举到头顶当耳朵，说到蹦蹦跳跳时就学着跳，生动有趣。");
        paradiseBeanArrayList.add(bean4);
        return paradiseBeanArrayList;
    }


    /**
     * Returns two sign-in/sign-out records, added with id "2" first and then id "1", so the list
     * is not in ascending id order. Both use the same sign-out card number.
     */
    public static ArrayList<SignedRecordBean> getSignedRecordBeanDatas() {
        ArrayList<SignedRecordBean> signedRecordBeen = new ArrayList<SignedRecordBean>();

        // This record gets no setBabyName call, unlike the second one. A list row that displays
        // the baby's name must handle the value the bean holds by default.
        SignedRecordBean bean = new SignedRecordBean();
        bean.setId("2");
        bean.setSignInImageUrl("http://img9.ph.126.net/FuJ-SUr6u7U0YweFtwiaug==/2774780320430910049.jpg");
        bean.setSignOutCardNo("0852200109");
        bean.setSignOutImageUrl("http://www.huedu.net/UploadFiles_2233/201501/2015012315175382.jpg");
        signedRecordBeen.add(bean);


        SignedRecordBean bean1 = new SignedRecordBean();
        bean1.setId("1");
        bean1.setBabyName("黄明明");
        bean1.setSignInImageUrl("http://img2.ph.126.net/SgVtvWrR3Er1-EOiZ0Vy_w==/2552133613852785412.jpg");
        bean1.setSignOutCardNo("0852200109");
        bean1.setSignOutImageUrl("http://img3.ph.126.net/SqqjXD7eB9L35oOLMHhLCQ==/99079191819422003.jpg");
        signedRecordBeen.add(bean1);
        return signedRecordBeen;
    }


    /**
     * 首页AD数据
     */
    public static ArrayList<String> getADdatas(){
        ArrayList<String> data = new ArrayList<>();
        data.add("http://203.0.113.10/darImages/ad/ad_01.png");
        data.add("http://203.0.113.10/darImages/ad/ad_02.png");
        data.add("http://203.0.113.10/darImages/ad/ad_03.png");
        data.add("http://203.0.113.10/darImages/ad/ad_04.png");
        return data;
    }

    /**
     * Returns seven relation labels in a fixed order. If a caller stores a choice as an index into
     * this list, that index stays valid only as long as this order and count are kept.
     */
    public static ArrayList<String> getRelationList(){
        ArrayList<String> data = new ArrayList<>();
        data.add("爸爸");
        data.add("媽媽");
        data.add("爸爸同事");
        data.add("媽媽同事");
        data.add("小姨");
        data.add("爺爺");
        data.add("奶奶");
        return data;
    }

    /**
     * Returns eleven students with the same avatar URL and distinct names. No gender or birthday
     * is set, unlike getBabyBeanData, so these beans carry only the bean's default values for
     * those fields.
     */
    public static ArrayList<StudentBean> getBabyList(){
        ArrayList<StudentBean> data = new ArrayList<>();
        StudentBean bean1 = new StudentBean();
        bean1.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean1.setName("黄某某");
        data.add(bean1);
        StudentBean bean2= new StudentBean();
        bean2.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean2.setName("黄小宝");
        data.add(bean2);
        StudentBean bean3= new StudentBean();
        bean3.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean3.setName("黄大白");
        data.add(bean3);
        StudentBean bean4= new StudentBean();
        bean4.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean4.setName("李辉辉");
        data.add(bean4);
        StudentBean bean5= new StudentBean();
        bean5.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean5.setName("李小宝");
        data.add(bean5);
        StudentBean bean6= new StudentBean();
        bean6.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean6.setName("陈诚");
        data.add(bean6);
        StudentBean bean7= new StudentBean();
        bean7.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean7.setName("陈小鹅");
        data.add(bean7);
        StudentBean bean8= new StudentBean();
        bean8.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean8.setName("钟大胖");
        data.add(bean8);
        StudentBean bean9= new StudentBean();
        bean9.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean9.setName("钟淡");
        data.add(bean9);
        StudentBean bean10= new StudentBean();
        bean10.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean10.setName("游悠");
        data.add(bean10);
        StudentBean bean11= new StudentBean();
        bean11.setAvatar("http://pic4.nipic.com/20090905/1715022_200451095280_2.jpg");
        bean11.setName("罗落");
        data.add(bean11);
        return data;
    }

    /**
     * Returns four topics, each with a title, an author, read and like counts, and the same create
     * date value. Only two topics get an image string, so consumers must handle topics with no
     * image set.
     */
    public static ArrayList<TopicBean> getTopicList(){
        ArrayList<TopicBean> topicBeans = new ArrayList<TopicBean>();
        TopicBean bean = new TopicBean();
        bean.setTitle("育儿经验说明");
        bean.setCreateDate(1455760468);
        bean.setAuthorName("张萌");
        bean.setReadCount(100);
        bean.setLikeCount(50);
        topicBeans.add(bean);

        TopicBean bean1 = new TopicBean();
        bean1.setTitle("宝贝饮食，应该注意啥！");
        bean1.setCreateDate(1455760468);
        bean1.setAuthorName("张萌");
        bean1.setReadCount(200);
        bean1.setLikeCount(50);
        // The image field holds a comma-separated string, the same shape as the album images. This
        // value splits into three parts, while the next topic's value splits into one.
        bean1.setImage("111,222,333");
        topicBeans.add(bean1);

        TopicBean bean2 = new TopicBean();
        bean2.setTitle("妈妈们，变身闪电侠吧。");
        bean2.setCreateDate(1455760468);
        bean2.setAuthorName("张萌");
        bean2.setReadCount(1000);
        bean2.setLikeCount(800);
        bean2.setImage("111");
        topicBeans.add(bean2);

        TopicBean bean3 = new TopicBean();
        bean3.setTitle("妈妈育儿经验说明");
        bean3.setCreateDate(1455760468);
        bean3.setAuthorName("张萌");
        bean3.setReadCount(100);
        bean3.setLikeCount(50);
        topicBeans.add(bean3);
        return topicBeans;
    }

    /**
     * Returns eight categories. The first seven all carry the same name and the last one carries a
     * different name. Names are therefore not unique, so code that tells categories apart has to
     * use list position, not name.
     */
    public static ArrayList<TopicCategoryBean> getCategory(){
        ArrayList<TopicCategoryBean> topicCategoryBeans = new ArrayList<TopicCategoryBean>();

        TopicCategoryBean bean = new TopicCategoryBean();
        bean.setName("育儿经验");
        topicCategoryBeans.add(bean);

        TopicCategoryBean bean1 = new TopicCategoryBean();
        bean1.setName("育儿经验");
        topicCategoryBeans.add(bean1);

        TopicCategoryBean bean2 = new TopicCategoryBean();
        bean2.setName("育儿经验");
        topicCategoryBeans.add(bean2);

        TopicCategoryBean bean3 = new TopicCategoryBean();
        bean3.setName("育儿经验");
        topicCategoryBeans.add(bean3);

        TopicCategoryBean bean4 = new TopicCategoryBean();
        bean4.setName("育儿经验");
        topicCategoryBeans.add(bean4);

        TopicCategoryBean bean5 = new TopicCategoryBean();
        bean5.setName("育儿经验");
        topicCategoryBeans.add(bean5);

        TopicCategoryBean bean6 = new TopicCategoryBean();
        bean6.setName("育儿经验");
        topicCategoryBeans.add(bean6);

        TopicCategoryBean bean7 = new TopicCategoryBean();
        bean7.setName("我的话题");
        topicCategoryBeans.add(bean7);
        return topicCategoryBeans;
    }
}
