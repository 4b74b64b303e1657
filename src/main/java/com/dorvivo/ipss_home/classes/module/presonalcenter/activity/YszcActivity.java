/*
 * Shows a fixed privacy text under a header with a title and a close icon. onCreate configures a
 * WebView's settings and the text view's scroll bars. initPresenterComple builds a
 * UserProtocolPresenter around this activity and asks it for the protocol of type APP_AGREEMENT.
 * The IUserProtocol callbacks show toasts, open and close a loading dialog, and in refreshUi
 * replace the received title and content with built-in text before rendering that text as HTML in
 * contentView. Tapping the header menu icon finishes the activity.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IUserProtocol;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserProtocol;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.UserProtocolPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IUserProtocolPresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_protocol)
public class YszcActivity extends BaseActivity implements IUserProtocol {

    /**
     * Null until initPresenterComple runs; only that method creates and uses it.
     */
    private IUserProtocolPresenter mIUserProtocolPresenter;
    /**
     * Despite the id name this is a TextView, not a web view; refreshUi fills it with
     * Html.fromHtml output.
     */
    @Id(R.id.web_content)
    private TextView contentView;
    /**
     * Key passed to getUserProtocol, so changing this value changes which protocol is requested;
     * nothing in the class reassigns it.
     */
    private String type = "APP_AGREEMENT";

    /**
     * Receives every setting in initWebView; the displayed protocol text goes to contentView
     * instead.
     */
    @Id(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWebView dereferences webView and contentView, so both must already be assigned once
        // super.onCreate returns, or the next call throws a NullPointerException.
        super.onCreate(savedInstanceState);
        initWebView();
    }

    //初始化webview属性
    public void initWebView() {

        // Each getSettings() call below goes to the same WebView, so settings build on one another
        // in this order.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // An initial scale of 100 means pages open at 100 percent instead of a zoom the WebView
        // picks.
        webView.setInitialScale(100);
        // With the wide viewport turned off on the next line, pages are laid out at the view's own
        // width rather than a wider virtual one.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // SINGLE_COLUMN reflows content into one column as wide as the view, so text should not
        // need sideways scrolling.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        //要根据分辨率设置
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only exact matches count: 240 dpi gets FAR, 160 dpi gets MEDIUM, and any other value,
        // for example 320 or 480, falls through to CLOSE.
        int densityDPI = dm.densityDpi;
        if (densityDPI == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDPI == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        // These two calls set whether scroll bar indicators are drawn for the text view.
        contentView.setHorizontalScrollBarEnabled(false);//不能水平移动
        contentView.setVerticalScrollBarEnabled(false);//不能垂直移动
    }

    @Override
    public void initPresenterComple() {
        // The activity is passed in as the IUserProtocol view, so the presenter can report back
        // through showMession, onRequestStart, onRequestEnd and refreshUi.
        mIUserProtocolPresenter = new UserProtocolPresenter(this);
        // Must follow the line above; calling this earlier would dereference a null presenter.
        mIUserProtocolPresenter.getUserProtocol(type);

    }

    @Override
    public void initView() {
        // Sets the title before any data arrives; refreshUi later writes the same fixed title
        // again.
        id_title.setText("隐私政策");
    }

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;

    /**
     * Written by both initView and refreshUi, so it must be bound before either runs.
     */
    @Id(R.id.id_title)
    private TextView id_title;

    @Override
    public void onLick(View view) {
        // Calls the base handler first, so whatever BaseActivity does for a click still happens
        // before the id switch.
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                // Only the header menu id has a case; taps on any other view do nothing here
                // beyond the super call.
                YszcActivity.this.finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Only delegates; the WebView configured above is never explicitly released here.
        super.onDestroy();
    }

    @Override
    public void showMession(String mession) {
        // Shows any message the presenter reports, unchanged, as a toast on this activity.
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The dialog appears only when the flag is true, so background requests can run without
        // blocking the screen.
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        // Runs unconditionally, so it is also reached when onRequestStart was told not to show a
        // dialog.
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void refreshUi(UserProtocol userProtocol) {
        // Overwrites whatever title the received object carried, mutating the caller's object; a
        // null userProtocol throws here.
        userProtocol.setTitle("隐私政策");
        // Replaces any content the server sent with this built-in text; paragraphs are separated
        // by a blank line written as two newline characters.
        userProtocol.setContent("安邻家园APP尊重并保护您的隐私，您浏览APP客户端或使用我们的服务时，我们可能会收集、使用、储存和分享您的相关信息。我们希望通过本《隐私政策》（ 以下称 “本政策”）向您说明，我们如何收集、使用、储存和分享这些信息，我们如何为您提供访问、更新、控制和保护您信息的服务。本政策与您使用我们的服务紧密相关，我们希望您仔细阅读本政策的全部内容，作出您认为适当的选择。我们努力用简明扼要的文字表达，并对本政策中与您的权益存在重大关系的条款，采用粗体字进行标注以提示您注意。\n" +
                "\n" +
                "您使用或继续使用我们的服务，即表示您同意我们按照本政策收集、使用、储存和分享您的信息。如您不同意本政策及未来修订版本的任何条款，请您不要使用我们的服务。\n" +
                "\n" +
                "1.我们可能收集的信息\n" +
                "\n" +
                "我们提供服务时，可能会收集、储存和使用下列与您相关的信息。如果您不提供相关信息，可能无法注册成为我们的用户或无法享受我们提供的某些服务，或者即便我们可以继续向您提供一些服务，可能也无法达到该服务拟达到的效果。\n" +
                "\n" +
                "您提供给我们的信息\n" +
                "\n" +
                "您在注册我们的账户或使用我们的服务时，向我们提供的相关个人信息（指以电子或者其他方式记录的能够单独或者与其他信息结合识别自然人个人身份的各种信息。），例如您的姓名、地址、身份证信息、个人生物识别信息、电话号码、电子邮件和银行卡卡号等； 您通过我们的服务向其他方提供的共享信息，以及您使用我们的服务时所储存的信息。\n" +
                "\n" +
                "其他方分享的您的信息\n" +
                "\n" +
                "其他方使用我们的服务时所提供有关您的共享信息\n" +
                "\n" +
                "来自第三方的信息\n" +
                "\n" +
                "为了给您提供更好、更优、更加个性化的服务，或共同为您提供服务，我们有权从第三方合法机构（包括但不限于内容平台、电信运营商等）获取您的信息（包括但不限于兴趣标签、通信属性等）用于补全我们的数据库，并对这些数据进行商业分析以为您提供更好的服务。 您了解并同意，以下信息不适用本政策\n" +
                "\n" +
                "1.您在使用我们平台提供的搜索服务时输入的关键字信息；\n" +
                "\n" +
                "2.违反法律规定或违反我们平台规则行为及我们已对您采取的措施；\n" +
                "\n" +
                "3.应法律法规要求需披露的个人信息；\n" +
                "\n" +
                "4.紧急情况下，为维护用户及公众的利益\n" +
                "\n" +
                "5.您已自行在网络上公开的信息或者其他已合法公开的个人信息。\n" +
                "\n" +
                "我们获取的您的信息\n" +
                "\n" +
                "您使用我们的服务时，我们可能收集如下信息：\n" +
                "\n" +
                "日志信息， 指您使用我们的服务时，系统可能会通过cookies、web beacon或其他方式自动采集的技术信息，包括：\n" +
                "\n" +
                "设备或软件信息，例如您的移动设备、网页浏览器或您用于接入我们服务的其他程序所提供的配置信息、您的IP地址和您的移动设备所用的版本和设备识别码；\n" +
                "\n" +
                "您在使用我们服务时搜索和浏览的信息，例如您使用的网页搜索词语、访问的社交媒体页面url地址，以及您在使用我们服务时浏览或要求提供的其他信息和内容详情；\n" +
                "\n" +
                "有关您曾使用的移动应用（APP）和其他软件的信息，以及您曾经使用该等移动应用和软件的信息；\n" +
                "\n" +
                "您通过我们的服务进行通讯的信息，例如曾通讯的账号，以及通讯时间、数据和时长；\n" +
                "\n" +
                "您通过我们的服务分享的内容所包含的信息（元数据），例如拍摄或上传的共享照片或录像的日期、时间或地点等。\n" +
                "\n" +
                "网络信息， 指您在联网状态下使用我们的服务时，我们为了解用户的运营商和网络分布的情况，收集的有关运营商名称与网络类型，此外，我们还收集接入WiFi名称和WiFi接入时间以了解您使用服务的用户场景。\n" +
                "\n" +
                "位置信息， 指您开启设备定位功能并使用我们基于位置提供的相关服务时，我们收集的有关您位置的信息，这些信息有助于我们了解用户分布和用户使用场景，使我们可以为其提供正确的应用程序版本及更优质的服务，包括：\n" +
                "\n" +
                "您通过具有定位功能的移动设备使用我们的服务时，我们通过GPS或WiFi等方式收集的您的地理位置信息；\n" +
                "\n" +
                "您可以通过关闭定位功能，停止我们对您的地理位置信息的收集。\n" +
                "\n" +
                "手机输入设备信息， 指您使用我们的服务时，需要利用设备进行信息输入，包括：\n" +
                "\n" +
                "摄像头信息指您开启摄像头并使我们基于您的图像信息提供相关服务时，我们收集您的摄像头图像信息。例如进行二维码扫描，录制视频上传等功能时，摄像头获取到的图像信息；\n" +
                "\n" +
                "语音信息指您提供语音信息并使我们基于您的语音信息提供相关服务时，我们收集您的语音输入信息。例如您在进行语音搜索时，获取到您的语音输入信息；\n" +
                "\n" +
                "您可以通过手机权限管理关闭相关权限，但是会影响我们服务中部分功能的使用。\n" +
                "\n" +
                "手机内容信息， 指您在使用我们服务时，系统会收集您手机设备的信息，包括：\n" +
                "\n" +
                "手机状态信息指您手机设备硬件和软件的信息，包括设备号，手机型号，系统版本等；\n" +
                "\n" +
                "手机账户信息指您手机登录账户的信息，例如在您选择使用手机账户登录我们的服务时，会获取您的手机账户信息。\n" +
                "\n" +
                "2.我们可能如何使用信息\n" +
                "\n" +
                "我们可能将在向您提供服务的过程之中所收集的信息用作下列用途：\n" +
                "\n" +
                "向您提供服务；\n" +
                "\n" +
                "在我们提供服务时，用于身份验证、客户服务、安全防范、诈骗监测、存档和备份用途，确保我们向您提供的产品和服务的安全性；帮助我们设计新服务，改善我们现有服务；\n" +
                "\n" +
                "使我们更加了解您如何接入和使用我们的服务，从而针对性地回应您的个性化需求，例如语言设定、位置设定、个性化的帮助服务和指示，或对您和其他使用我们服务的用户作出其他方面的回应；\n" +
                "\n" +
                "向您提供与您更加相关的广告以替代普遍投放的广告；\n" +
                "\n" +
                "评估我们服务中的广告和其他促销及推广活动的效果，并加以改善；\n" +
                "\n" +
                "软件认证或管理软件升级；\n" +
                "\n" +
                "让您参与有关我们产品和服务的调查。\n" +
                "\n" +
                "为了让您有更好的体验、改善我们的服务或您同意的其他用途，在符合相关法律法规的前提下，我们可能将通过我们的某一项服务所收集的信息，以汇集信息或者个性化的方式，用于我们的其他服务。例如，在您使用我们的一项服务时所收集的信息，可能在另一服务中用于向您提供特定内容，或向您展示与您相关的、非普遍推送的信息。如果我们在相关服务中提供了相应选项，您也可以授权我们将该服务所提供和储存的信息用于我们的其他服务。\n" +
                "\n" +
                "3.您如何管理您的个人信息\n" +
                "\n" +
                "我们将尽一切可能采取适当的技术手段，保证您可以访问、更新和更正自己的注册信息或使用我们的服务时提供的其他个人信息。在访问、更新、更正和删除前述信息时，我们可能会要求您进行身份验证，以保障账户安全。\n" +
                "\n" +
                "4.我们可能如何分享信息\n" +
                "\n" +
                "除以下情形外，未经您同意，我们以及我们的关联公司不会与任何第三方分享您的个人信息：\n" +
                "\n" +
                "我们以及我们的关联公司，可能将您的个人信息与我们的关联公司、合作伙伴及第三方服务供应商、承包商及代理（例如代表我们发出电子邮件或推送通知的通讯服务提供商、为我们提供位置数据的地图服务供应商）分享（他们可能并非位于您所在的法域），用作下列用途：\n" +
                "\n" +
                "向您提供我们的服务；\n" +
                "\n" +
                "实现“我们可能如何使用信息”部分所述目的；\n" +
                "\n" +
                "履行我们在《用户协议》或本政策中的义务和行使我们的权利；\n" +
                "\n" +
                "理解、维护和改善我们的服务。\n" +
                "\n" +
                "如我们或我们的关联公司与任何上述第三方分享您的个人信息，我们将努力确保该等第三方在使用您的个人信息时遵守本政策及我们要求其遵守的其他适当的保密和安全措施。\n" +
                "\n" +
                "5.我们可能如何收集信息\n" +
                "\n" +
                "我们或我们的第三方合作伙伴，可能通过cookies 和 web beacon等方式收集和使用您的信息，并将该等信息储存为日志信息。\n" +
                "\n" +
                "我们使用自己的 cookies 和 web beacon，目的是为您提供更个性化的用户体验和服务，并用于以下用途：\n" +
                "\n" +
                "记住您的身份。例如：cookies 和 web beacon 有助于我们辨认您作为我们的注册用户的身份，或保存您向我们提供的有关您的喜好或其他信息；\n" +
                "\n" +
                "分析您使用我们服务的情况。例如，我们可利用 cookies 和 web beacon 来了解您使用我们的服务进行什么活动、或哪些网页或服务最受您的欢迎；\n" +
                "\n" +
                "广告优化。cookies 和 web beacon 有助于我们根据您的信息，向您提供与您相关的广告而非进行普遍的广告投放。\n" +
                "\n" +
                "我们为上述目的使用 cookies 和 web beacon 的同时，可能将通过 cookies 和 web beacon 收集的非个人身份信息，经统计加工后提供给广告商或其他合作伙伴，用于分析用户如何使用我们的服务，并用于广告服务。\n" +
                "\n" +
                "我们的产品和服务上可能会有广告商或其他合作方放置的 cookies 和 web beacon。这些 cookies 和 web beacon 可能会收集与您相关的非个人身份信息，以用于分析用户如何使用该等服务、向您发送您可能感兴趣的广告，或用于评估广告服务的效果。这些第三方 cookies 和 web beacon 收集和使用该等信息，不受本政策约束，而是受相关使用者的隐私政策约束，我们不对第三方的 cookies 或 web beacon 承担责任。\n" +
                "\n" +
                "您可以通过浏览器设置拒绝或管理 cookies 或 web beacon。但请注意，如果停用 cookies 或 web beacon，您有可能无法享受最佳的服务体验，某些服务也可能无法正常使用。同时，您还会收到同样数量的广告，但这些广告与您的相关性会降低。\n" +
                "\n" +
                "6.信息安全\n" +
                "\n" +
                "我们仅在本政策所述目的所必需的期间和法律法规要求的时限内保留您的个人信息。\n" +
                "\n" +
                "我们使用各种安全技术和程序，以防信息的丢失、不当使用、未经授权阅览或披露。例如，在某些服务中，我们将利用加密技术（例如SSL）来保护您提供的个人信息。但请您理解，由于技术的限制以及可能存在的各种恶意手段，在互联网行业，即便竭尽所能加强安全措施，也不可能始终保证信息百分之百的安全。您需要了解，您接入我们的服务所用的系统和通讯网络，有可能因我们可控范围外的因素而出现问题。\n" +
                "\n" +
                "7.您分享的信息\n" +
                "\n" +
                "我们的多项服务，可让您不仅与您的社交网络、也与使用该服务的所有用户公开分享您的相关信息，例如，您在我们的服务中所上传或发布的信息（包括您公开的个人信息、您建立的名单）、您对其他人上传或发布的信息作出的回应，以及包括与这些信息有关的位置数据和日志信息。使用我们服务的其他用户也有可能分享与您有关的信息（包括位置数据和日志信息）。特别是，我们的社交媒体服务，是专为使您可以与世界各地的用户共享信息而设计，您可以使共享信息实时、广泛地传递。只要您不删除共享信息，有关信息会一直留存在公共领域；即使您删除共享信息，有关信息仍可能由其他用户或不受我们控制的非关联第三方独立地缓存、复制或储存，或由其他用户或该等第三方在公共领域保存。\n" +
                "\n" +
                "因此，请您谨慎考虑通过我们的服务上传、发布和交流的信息内容。在一些情况下，您可通过我们某些服务的隐私设定来控制有权浏览您的共享信息的用户范围。如要求从我们的服务中删除您的相关信息，请通过该等特别服务条款提供的方式操作。\n" +
                "\n" +
                "8.您分享的敏感个人信息\n" +
                "\n" +
                "某些个人信息因其特殊性可能被认为是敏感个人信息，例如您的种族、宗教、个人健康和医疗信息等。相比其他个人信息，敏感个人信息受到更加严格的保护。\n" +
                "\n" +
                "请注意，您在我们的服务中所提供、上传或发布的内容和信息（例如有关您社交活动的照片等信息），可能会泄露您的敏感个人信息。您需要谨慎地考虑，是否在使用我们的服务时披露相关敏感个人信息。\n" +
                "\n" +
                "您同意按本政策所述的目的和方式来处理您的敏感个人信息。\n" +
                "\n" +
                "9.广告服务\n" +
                "\n" +
                "我们可能使用您的相关信息，向您提供与您更加相关的广告。\n" +
                "\n" +
                "我们也可能使用您的信息，通过我们的服务、电子邮件或其他方式向您发送营销信息，提供或推广我们或第三方的如下商品和服务：\n" +
                "\n" +
                "我们的商品和服务，以及我们的关联公司和合作伙伴的商品和服务，包括即时通讯服务、网上媒体服务、互动娱乐服务、社交网络服务、付款服务、互联网搜索服务、位置和地图服务、应用软件和服务、数据管理软件和服务、网上广告服务、互联网金融，以及其他社交媒体、娱乐、电子商务、资讯及通讯软件和服务（统称\"互联网服务\"）；\n" +
                "\n" +
                "第三方互联网服务供应商，以及与下列有关的第三方商品和服务：食物和餐饮、体育、音乐、电影、电视、现场表演及其他艺术和娱乐、书册、杂志和其他刊物、服装和配饰、珠宝、化妆品、个人健康和卫生、电子、收藏品、家用器皿、电器、家居装饰和摆设、宠物、汽车、酒店、交通和旅游、银行、保险及其他金融服务、会员积分和奖励计划，以及我们认为可能与您相关的其他商品和服务。\n" +
                "\n" +
                "如您不希望我们将您的个人信息用作前述广告用途，您可以通过我们在广告中提供的相关提示、或在特定服务中提供的指引，要求我们停止为上述用途使用您的个人信息。\n" +
                "\n" +
                "10.我们可能向您发送的信息\n" +
                "\n" +
                "信息推送\n" +
                "\n" +
                "您在使用我们的服务时，我们可能使用您的信息向您的设备发送新闻或推送通知。如您不希望收到这些信息，可在设备上选择取消相关权限或关闭相关提示。\n" +
                "\n" +
                "与服务有关的公告\n" +
                "\n" +
                "我们可能在必要时（例如因系统维护而暂停某一项服务时）向您发出与服务有关的公告。您可能无法取消这些与服务有关、性质不属于推广的公告。\n" +
                "\n" +
                "11.对第三方责任的声明\n" +
                "\n" +
                "请您注意，我们的服务可能包括或链接至第三方提供的社交媒体或其他服务（包括网站）。例如：\n" +
                "\n" +
                "您利用\"分享\"键将某些内容分享到我们的服务，或您利用第三方连线服务登录我们的服务。这些功能可能会收集您的相关信息（包括您的日志信息），并可能在您的设备装置 cookies，从而正常运行上述功能；\n" +
                "\n" +
                "我们通过广告或我们服务的其他方式向您提供链接，使您可以接入第三方的服务或网站。\n" +
                "\n" +
                "该等第三方社交媒体或其他服务可能由相关的第三方或我们运营。您使用该等第三方的社交媒体服务或其他服务（包括您向该等第三方提供的任何个人信息），须受该第三方的服务条款及隐私政策（而非《用户协议》或本政策）约束，您需要仔细阅读其条款。本政策仅适用于我们所收集的信息，并不适用于任何第三方提供的服务或第三方的信息使用规则，我们对任何第三方使用由您提供的信息不承担任何责任。\n" +
                "\n" +
                "12.未成年人隐私权特别约定\n" +
                "\n" +
                "我们不会有意向未满十八周岁（或者其他您所在地区使用法律规定的年龄）的未成年人收集信息，如果您是未成年人，请不要向我们发送您的个人信息，包括您的姓名、地址、电子邮件、电话号码等。我们鼓励父母或监护人指导未成年人使用我们的服务。如果您为未成年人， 建议请您的父母或监护人阅读本政策，并在征得您父母或监护人同意的前提下使用我们的服务或向我们提供您的信息。如您的父母或监护人不同意您按照本政策使用我们的服务或向我们提供信息，请您立即终止使用我们的服务并及时通知我们，以便我们采取相应的措施。\n" +
                "\n" +
                "13.隐私政策的适用范围及修订\n" +
                "\n" +
                "除某些特定服务外，我们所有的服务均适用本政策。这些特定服务将适用特定的隐私政策。针对某些特定服务的特定隐私政策，将更具体地说明我们在该等服务中如何使用您的信息。该特定服务的隐私政策构成本政策的一部分。如相关特定服务的隐私政策与本政策有不一致之处，适用该特定服务的隐私政策。\n" +
                "\n" +
                "除本政策另有规定外，本政策所用词语将与《用户协议》所定义的词语具有相同的涵义。\n" +
                "\n" +
                "请您注意，本政策不适用于以下情况：\n" +
                "\n" +
                "通过我们的服务而接入的第三方服务（包括任何第三方网站）收集的信息；\n" +
                "\n" +
                "过在我们服务中进行广告服务的其他公司或机构所收集的信息。\n" +
                "\n" +
                "为给您提供更好的服务以及随着我们业务的发展，我们可能会适时对本政策进行修订，如本政策发生变更，我们将以推送通知或发送邮件或站内信或在APP客户端发布公告或其他方式通知您，若您在本政策修订后继续使用我们的服务，即表示您已充分阅读、理解并同意接受经修订后的本政策的约束。\n" +
                "\n" +
                "日期： 2020年 2月 25日");
        // Title shown is the fixed one set at the top of this method, not a value from the
        // request.
        id_title.setText(userProtocol.getTitle());
        // Guards setText against empty content; since the content is assigned just above, the text
        // is always rendered here.
        if (!StringUtil.isEmpty(userProtocol.getContent())) {
            // Html.fromHtml treats plain newlines as spaces, so each one becomes a br tag first;
            // for example "A\n\nB" turns into "A<br><br>B", which shows A, an empty line, then B.
            contentView.setText(Html.fromHtml(userProtocol.getContent().replace("\n", "<br>")));
        }
    }
}
