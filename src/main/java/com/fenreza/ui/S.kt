/*
 * Supplies the UI's user-facing text in English or Chinese, chosen each time a value is read by
 * the Compose state flag `en`. The strings are computed getters or functions that check `en` on
 * every call, so nothing is cached, and a composable that reads any of them is recomposed when the
 * flag flips. Text that depends on runtime data (a location name, coordinates, remaining trial
 * time, brand guide steps) is passed in as parameters and joined into the chosen language's
 * template. Brand guides and default locations come back as new DevGuideStr and DefLoc instances
 * on each access, built from the same flag. `en` is the only mutable state here, so changing the
 * language means setting that one property.
 */
package com.fenreza.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * App-wide bilingual string table.
 *
 * By default the UI is English. The chosen language is a plain Compose state, so every
 * string that calls a parameterless getter recomposes instantly on toggle. Strings that
 * depend on runtime values take an explicit parameter instead.
 */
object S {

    /** Backing Compose state — reading it subscribes the caller to language changes. */
    var en by mutableStateOf(true)

    // ── App bar ──
    val appTitle: String get() = if (en) "Privacy Location" else "隐私定位"

    // ── Main controls ──
    val serviceRunning: String get() = if (en) "Privacy location active" else "隐私定位运行中"
    /**
     * The English text matches serviceRunning but the Chinese text differs, so the two are not
     * interchangeable when `en` is false.
     */
    val statusRunning: String get() = if (en) "Privacy location active" else "隐私定位保护中"
    val statusStopped: String get() = if (en) "Privacy location inactive" else "隐私定位未开启"
    val startProtection: String get() = if (en) "Start Protection" else "开启保护"
    val stopProtection: String get() = if (en) "Stop Protection" else "停止保护"
    val savedLocations: String get() = if (en) "Saved Locations" else "常用位置"
    val addLocationTitle: String get() = if (en) "Add Location" else "添加常用位置"
    val editLocationTitle: String get() = if (en) "Edit Location" else "编辑位置"
    val mapPick: String get() = if (en) "Map" else "地图选点"
    val permissionNeeded: String get() = if (en) "Location permission is required" else "需要位置权限才能使用隐私定位"
    /**
     * The name is appended unchanged after the prefix, for example "Switched to: Home". The
     * Chinese prefix ends in a full-width colon, so neither branch adds its own separator.
     */
    fun locationSwitched(name: String) = (if (en) "Switched to: " else "已切换到：") + name
    /**
     * Same prefix-plus-value pattern as locationSwitched. The brand string is shown exactly as the
     * caller passes it.
     */
    fun brandDetected(brand: String) =
        (if (en) "Device brand detected: " else "检测到您的设备品牌：") + brand
    /**
     * The English text matches `later` further down, but the Chinese text differs, so choose by
     * context rather than by English wording.
     */
    val setupLater: String get() = if (en) "Later" else "稍后设置"

    // ── Coordinate system selector ──
    val coordType: String get() = if (en) "Coordinate type" else "坐标类型"
    /**
     * These three labels name both the map vendors and the datum, so a user can match coordinates
     * copied from an app. helpCoordContent explains the same three choices at length and must stay
     * consistent with them.
     */
    val coordGcj02: String get() = if (en) "Amap/Tencent (GCJ-02)" else "高德/腾讯坐标 (GCJ-02)"
    val coordBd09: String get() = if (en) "Baidu (BD-09)" else "百度坐标 (BD-09)"
    val coordWgs84: String get() = if (en) "GPS Raw (WGS-84)" else "GPS 原始坐标 (WGS-84)"

    // ── Coordinate formatter ──
    fun locationText(lat: Double, lng: Double): String =
        if (en) "Location: %.4f, %.4f".format(lat, lng)
        else "位置: %.4f, %.4f".format(lat, lng)

    // ── Subscription ──
    val trialExpired: String get() = if (en) "Trial expired" else "试用已到期"
    /**
     * Picks the largest unit that is at least 1 and shows only that unit. For example, 216,000,000
     * ms (2.5 days) gives d = 2 and "2 days left", and 5,400,000 ms (90 min) gives d = 0, h = 1
     * and "1 hours left".
     */
    fun trialRemaining(ms: Long): String {
        // Each unit is divided down from the full `ms` with integer truncation, not from a
        // remainder. So h for a 3-day value is 72, and only the first branch that matches is
        // displayed.
        val d = ms / 1000 / 60 / 60 / 24
        val h = ms / 1000 / 60 / 60
        val mi = ms / 1000 / 60
        // Branch order matters: days are tested first, then hours. Minutes are the fallback for
        // anything under one hour.
        return when {
            d >= 1 -> if (en) "Free trial: $d days left" else "免费试用剩余 $d 天"
            h >= 1 -> if (en) "Free trial: $h hours left" else "免费试用剩余 $h 小时"
            else -> {
                // Values under a minute display as 1 rather than 0. The same holds for zero and
                // negative `ms`, because their minute count is 0 or below.
                val display = mi.coerceAtLeast(1)
                if (en) "Free trial: $display min left" else "免费试用剩余 $display 分钟"
            }
        }
    }
    /**
     * A short button label. The longer prompt used inside the activation dialog is `enterCode`.
     */
    val enterCodeNow: String get() = if (en) "Enter code" else "输入订阅码"

    // ── Paywall dialog ──
    val paywallTitle: String get() = if (en) "Free Trial Expired" else "免费试用已到期"
    /**
     * The five-day trial length is fixed text in both languages and is not derived from any value.
     * It has to be edited by hand if the trial period changes.
     */
    val paywallDesc: String get() =
        if (en) "Your 5-day free trial has ended. Enter a subscription code to continue using all features."
        else "5 天免费试用期已结束，请输入订阅码以继续使用全部功能。"

    // ── Activation dialog ──
    val enterCode: String get() = if (en) "Enter subscription code" else "请输入订阅码"
    val codeLabel: String get() = if (en) "Subscription code" else "订阅码"
    /**
     * Link text only; the purchase target is not part of this table.
     */
    val buyCodeLink: String get() = if (en) "Don't have a code? Click here to purchase" else "没有订阅码？点此购买"
    val cancel: String get() = if (en) "Cancel" else "取消"
    val activate: String get() = if (en) "Activate" else "激活"

    // ── App update ──
    val updateTitle: String get() = if (en) "New Version Available" else "发现新版本"
    /**
     * Ends with a separator (a colon and space in English, a full-width colon in Chinese), so a
     * version string can be appended directly.
     */
    val updateNewVersion: String get() = if (en) "New version: " else "最新版本："
    val updateNow: String get() = if (en) "Update Now" else "立即更新"
    /**
     * Same English word as setupLater but a different Chinese phrase.
     */
    val later: String get() = if (en) "Later" else "稍后再说"

    // ── Common ──
    val confirm: String get() = if (en) "OK" else "确定"
    val back: String get() = if (en) "Back" else "返回"
    val delete: String get() = if (en) "Delete" else "删除"
    val save: String get() = if (en) "Save" else "保存"
    val noThanks: String get() = if (en) "No thanks" else "不需要"
    val needDevOptions: String get() = if (en) "Enable Developer Options" else "需要开启开发者选项"
    /**
     * The English reads as a permission step, while the surrounding guide text describes choosing
     * this app as the mock location app in Developer Options.
     */
    val needMockApp: String get() = if (en) "Set Location Permission" else "需要设置位置权限"

    // ── Error messages ──
    val coordsOutOfRange: String get() = if (en) "Coordinates out of range" else "经纬度超出范围"
    /**
     * The 30-minute wait is fixed text in both languages and does not come from any value passed
     * in.
     */
    val rateLimited: String get() = if (en) "Too many requests, please try again in 30 minutes" else "请求过于频繁，请30分钟后再试"
    /**
     * A general "not valid" message, kept separate from coordsOutOfRange, which covers values that
     * parse but fall outside the allowed range.
     */
    val invalidCoords: String get() = if (en) "Please enter valid coordinates" else "请输入有效的经纬度"

    // ── Notification ──
    val serviceChannel: String get() = if (en) "Privacy Location Service" else "隐私定位服务"

    // ── Permission guide dialog ──
    val goToDevOptions: String get() = if (en) "Go to Developer Options" else "前往开发者选项"
    val goToAbout: String get() = if (en) "Go to About Phone" else "前往关于手机"
    /**
     * Third step of the developer-options guide, shown after the brand-specific step1 and step2
     * from a DevGuideStr.
     */
    val guideStep3Dev: String get() = if (en) "Go back to Settings, you should see Developer Options" else "返回「设置」，即可看到「开发者选项」"
    val guideStepDevOptions: String get() = if (en) "Open Developer Options" else "进入「开发者选项」"
    val guideStepSelectApp: String get() = if (en) "Select \"Privacy Location\" (this app)" else "选择「隐私定位」(本应用)"
    val guideStepFindMock: String get() = if (en) "Find \"Select mock location app\"" else "找到「选择模拟位置信息应用」"
    val jumpToDevOptions: String get() = if (en) "Tap the button below to go to Developer Options" else "点击下方按钮可直接跳转到「开发者选项」"
    /**
     * Wraps the target in straight quotes in English and in 「」 in Chinese. For example, passing
     * the English xiaomiGuide tapTarget gives: Tap the button below to go to "My device".
     */
    fun jumpHint(target: String): String = if (en) "Tap the button below to go to \"$target\"" else "点击下方按钮可直接跳转到「$target」页面"

    /**
     * Builds a new list of five entries on every read. Only the names change with `en`; the
     * latitude and longitude are identical in both languages.
     */
    val defaultLocations: List<DefLoc>
        get() = listOf(
            DefLoc(if (en) "Tiananmen, Beijing" else "北京天安门", 39.915119, 116.403963),
            DefLoc(if (en) "Oriental Pearl, Shanghai" else "上海东方明珠", 31.245105, 121.506377),
            DefLoc(if (en) "Canton Tower, Guangzhou" else "广州塔", 23.112223, 113.331084),
            DefLoc(if (en) "Civic Center, Shenzhen" else "深圳市民中心", 22.546689, 114.064346),
            DefLoc(if (en) "Tianfu Square, Chengdu" else "成都天府广场", 30.663776, 104.072745)
        )

    /**
     * The name is fixed when the instance is built, so a DefLoc held by a caller keeps its
     * language after `en` flips. Only reading defaultLocations again produces the other language.
     */
    data class DefLoc(val name: String, val lat: Double, val lng: Double)

    // ── Brands ──
    val xiaomiGuide: DevGuideStr get() = if (en) DevGuideStr(
        step1 = "Open Settings > My device > All specs",
        step2 = "Tap \"MIUI version\" or \"OS version\" 7 times",
        tapTarget = "My device"
    ) else DevGuideStr(
        step1 = "打开「设置」>「我的设备」>「全部参数与信息」",
        step2 = "连续点击「MIUI 版本」或「OS 版本」7 次",
        tapTarget = "我的设备"
    )

    /**
     * Each brand guide has the same shape. step1 and step2 match the two parameters of
     * helpSetupContent, and tapTarget is a short page name suited to jumpHint.
     */
    val huaweiGuide: DevGuideStr get() = if (en) DevGuideStr(
        step1 = "Open Settings > About phone",
        step2 = "Tap \"Build number\" 7 times",
        tapTarget = "About phone"
    ) else DevGuideStr(
        step1 = "打开「设置」>「关于手机」",
        step2 = "连续点击「版本号」7 次",
        tapTarget = "关于手机"
    )

    /**
     * Same steps as huaweiGuide except that the About page is named "About device" (关于本机).
     */
    val oppoGuide: DevGuideStr get() = if (en) DevGuideStr(
        step1 = "Open Settings > About device",
        step2 = "Tap \"Build number\" 7 times",
        tapTarget = "About device"
    ) else DevGuideStr(
        step1 = "打开「设置」>「关于本机」",
        step2 = "连续点击「版本号」7 次",
        tapTarget = "关于本机"
    )

    /**
     * The path is one level deeper than most other guides, through System management, and the tap
     * target is "Software version".
     */
    val vivoGuide: DevGuideStr get() = if (en) DevGuideStr(
        step1 = "Open Settings > System management > About phone",
        step2 = "Tap \"Software version\" 7 times",
        tapTarget = "About phone"
    ) else DevGuideStr(
        step1 = "打开「设置」>「系统管理」>「关于手机」",
        step2 = "连续点击「软件版本号」7 次",
        tapTarget = "关于手机"
    )

    /**
     * The build number sits under Software information, and the Chinese term used is 编译编号 rather
     * than 版本号.
     */
    val samsungGuide: DevGuideStr get() = if (en) DevGuideStr(
        step1 = "Open Settings > About phone > Software information",
        step2 = "Tap \"Build number\" 7 times",
        tapTarget = "About phone"
    ) else DevGuideStr(
        step1 = "打开「设置」>「关于手机」>「软件信息」",
        step2 = "连续点击「编译编号」7 次",
        tapTarget = "关于手机"
    )

    /**
     * Identical in both languages to huaweiGuide. Editing one does not change the other.
     */
    val defaultGuide: DevGuideStr get() = if (en) DevGuideStr(
        step1 = "Open Settings > About phone",
        step2 = "Tap \"Build number\" 7 times",
        tapTarget = "About phone"
    ) else DevGuideStr(
        step1 = "打开「设置」>「关于手机」",
        step2 = "连续点击「版本号」7 次",
        tapTarget = "关于手机"
    )

    // ── Battery / Keep alive ──
    val bgKeepAlive: String get() = if (en) "Background Settings" else "后台保活设置"
    /**
     * Ends with a colon because it introduces the list of settings that follows, such as
     * disableBatteryOpt and enableOverlay.
     */
    val bgTipsDesc: String get() = if (en)
        "The system may interrupt privacy location when switching apps. Please complete the following settings:"
    else
        "切换到其他应用时，系统可能会中断隐私定位。建议完成以下设置："
    val disableBatteryOpt: String get() = if (en) "Disable battery optimization" else "关闭电池优化"
    /**
     * Describes the permission. `enableFloating` below is the shorter action label, and in English
     * it is only "Enable".
     */
    val enableOverlay: String get() = if (en) "Enable overlay permission" else "开启悬浮窗权限"
    /**
     * The in-progress label. `activated` is the finished state of the same action.
     */
    val activating: String get() = if (en) "Activating..." else "激活中..."
    val activated: String get() = if (en) "Activated" else "已激活"
    val enableFloating: String get() = if (en) "Enable" else "开启悬浮窗"

    // ── Floating window ──
    val floatingTitle: String get() = if (en) "Enable Floating Window" else "开启悬浮窗模式"
    /**
     * Shown once protection is on. It explains the floating window as a way to keep location
     * active when switching apps.
     */
    val floatingDesc: String get() = if (en)
        "Privacy location is active. Run in floating window mode? The floating window keeps privacy location running in the background when you switch apps."
    else
        "隐私定位已开启。是否以悬浮窗模式运行？悬浮窗可以保持隐私定位在后台持续生效，避免切换应用时被系统中断。"
    /**
     * A short status line with no address or coordinates in it.
     */
    val floatingFallback: String get() = if (en) "Protecting location..." else "隐私定位中"

    // ── Activation / Subscription ──
    val networkError: String get() = if (en) "Network error, please check your connection" else "网络连接失败，请检查网络后重试"
    /**
     * Reports a rejected code. Binding conflicts have their own message, codeAlreadyBound.
     */
    val codeInvalid: String get() = if (en) "Invalid code, please try again" else "订阅码无效，请检查后重试"
    val codeAlreadyBound: String get() = if (en) "This code is already bound to another device" else "此订阅码已绑定到其他设备"
    /**
     * The trial check needs a connection, so this is separate from the generic networkError.
     */
    val trialNeedNetwork: String get() = if (en) "Network required to verify trial" else "需要联网验证试用状态"

    // ── Location management ──
    val addLocation: String get() = if (en) "Add location" else "添加位置"
    /**
     * Field labels for the add/edit location form titled by addLocationTitle and
     * editLocationTitle.
     */
    val nameLabel: String get() = if (en) "Name" else "名称"
    val latLabel: String get() = if (en) "Latitude" else "纬度"
    val lngLabel: String get() = if (en) "Longitude" else "经度"

    // ── Help screen ──
    val helpTitle: String get() = if (en) "Help" else "使用帮助"
    /**
     * Returns exactly the same text as helpTitle in both languages.
     */
    val helpDesc: String get() = if (en) "Help" else "使用帮助"
    val helpWhatTitle: String get() = if (en) "What is Privacy Location?" else "什么是隐私定位？"
    /**
     * The English is built from `+`-joined pieces that each end with a space, so the sentences
     * don't run together. The Chinese pieces need no spaces.
     */
    val helpWhatContent: String get() = if (en)
        "Privacy Location protects your real GPS location from being exposed. " +
        "When you take photos, post on social media, or use other apps, the system uses your " +
        "set protection location instead of your real location, preventing your whereabouts from being tracked."
    else
        "隐私定位可以保护您的真实 GPS 位置不被泄露。" +
        "当您拍照、发朋友圈或使用其他应用时，系统会使用您设定的保护位置代替真实位置，" +
        "防止个人行踪被追踪或暴露。"

    val helpHowTitle: String get() = if (en) "How to Use?" else "如何使用隐私定位？"
    /**
     * Paragraphs are separated by "\n\n". The text states BD-09 as the default input system and a
     * once-per-second injection rate, both as fixed wording.
     */
    val helpHowContent: String get() = if (en)
        "1. Tap an entry in Saved Locations, or paste coordinates into the input box (defaults to BD-09; switch the coordinate system above the box if needed).\n\n" +
        "2. Tap \"Start Protection\". The app converts your coordinates to WGS-84 and injects them into the system GPS/NETWORK providers once per second.\n\n" +
        "3. Other apps (camera, social, maps…) will now read your protection location instead of the real GPS.\n\n" +
        "4. Tap \"Stop Protection\" to restore the real GPS at any time. Exiting the app or rebooting will also stop protection."
    else
        "1. 在「常用位置」中点选一项，或在输入框中直接粘贴坐标（默认百度 BD-09，可在输入框上方切换坐标系）。\n\n" +
        "2. 点击「开启保护」按钮，应用会自动把坐标换算为 WGS-84，并以每秒一次的频率注入系统 GPS / NETWORK 定位。\n\n" +
        "3. 此时相机、朋友圈、地图等其他应用读取到的都是您设定的保护位置，而非真实 GPS。\n\n" +
        "4. 需要恢复时点击「停止保护」；退出应用或重启手机也会自动停止保护。"

    val helpBgTitle: String get() = if (en) "Background Tips" else "后台保活建议"
    /**
     * Bullet paragraphs begin with "• " and are separated by blank lines. The English and Chinese
     * wording of the overlay bullet differ in detail.
     */
    val helpBgContent: String get() = if (en)
        "For stable background operation:\n\n" +
        "• Battery: Set this app to \"Unrestricted / No restrictions\" in system battery settings; do NOT put it into deep sleep or strict mode.\n\n" +
        "• Autostart & lock screen: On Xiaomi / Huawei / OPPO / vivo, enable \"Allow auto-start\" and \"Show on lock screen\" / \"Lock in recent apps\".\n\n" +
        "• Overlay permission: Required for the floating window.\n\n" +
        "• Developer Options: Must remain ON, and this app must stay selected as the mock location app.\n\n" +
        "If protection drops unexpectedly, re-open the app and tap Start Protection again."
    else
        "若希望保护长时间稳定生效，请按以下建议设置：\n\n" +
        "• 电池策略：在系统「电池」中将本应用设为「不受限制 / 无限制」，不要设为「深度休眠 / 严格模式」。\n\n" +
        "• 自启动与锁屏运行：小米 / 华为 / OPPO / vivo 等机型请打开「允许自启动」和「锁屏后继续运行」，或在后台任务中「锁定」本应用。\n\n" +
        "• 悬浮窗权限：用于显示悬浮窗与提升进程优先级。\n\n" +
        "• 开发者选项：必须保持开启，且本应用必须一直处于「选择模拟位置信息应用」状态。\n\n" +
        "若发现保护意外停止，重新进入应用点「开启保护」即可。"

    val helpFloatingTitle: String get() = if (en) "Floating Window" else "悬浮窗模式"
    /**
     * Describes the floating window as a foreground service that needs the "Display over other
     * apps" permission.
     */
    val helpFloatingContent: String get() = if (en)
        "After you start protection, the app asks whether to enable the floating window. " +
        "Once enabled, a small card appears above other apps showing the current protected address and coordinates, plus a one-tap stop button.\n\n" +
        "The floating window runs as a foreground service, which significantly reduces the chance of the system killing privacy location when you switch apps. " +
        "Requires \"Display over other apps\" permission."
    else
        "开启保护后，应用会询问是否启动悬浮窗。启动后，切换到其他应用时屏幕上会显示一个小卡片，实时显示当前保护地址与坐标，并附带一键停止按钮。\n\n" +
        "悬浮窗以前台服务方式运行，能显著降低后台被系统杀死的几率。首次开启需授予「在其他应用上层显示」权限。"

    val helpLocMgmtTitle: String get() = if (en) "Location Management" else "常用位置管理"
    /**
     * States that saved locations are converted to GPS (WGS-84) format before storage and kept
     * only on the device.
     */
    val helpLocMgmtContent: String get() = if (en)
        "Tap \"+\" next to Saved Locations to add a new one. Enter a name, paste latitude/longitude, and choose " +
        "the matching coordinate system (BD-09 / GCJ-02 / WGS-84); the app stores it in GPS format after conversion.\n\n" +
        "Tap an entry to load it into the input box; tap the delete icon to remove it. " +
        "All saved locations are stored locally on your device only, never uploaded."
    else
        "点击「常用位置」旁的「+」按钮即可添加新位置。输入名称、粘贴经纬度，并选择与来源匹配的坐标系（BD-09 / GCJ-02 / WGS-84），应用会自动转换为 GPS 坐标后保存。\n\n" +
        "点击列表中的位置可一键载入输入框；点击删除图标可移除不需要的位置。所有位置仅保存在本机，不会上传服务器。"

    val helpCoordTitle: String get() = if (en) "Coordinate Systems" else "坐标说明"
    /**
     * Lists the three systems in the same order as the help text's selection advice: BD-09,
     * GCJ-02, WGS-84.
     */
    val helpCoordContent: String get() = if (en)
        "China's map coordinates exist in three formats — choosing the wrong one causes offsets of hundreds of meters:\n\n" +
        "• BD-09 (Baidu) — Baidu Maps\n" +
        "• GCJ-02 (Mars coords, China standard) — Amap (Gaode), Tencent Maps, DiDi, Meituan, most Chinese apps\n" +
        "• WGS-84 (true GPS) — Google Maps, OpenStreetMap, all native GPS devices\n\n" +
        "How to choose the right one:\n\n" +
        "1. If you copied coordinates from Baidu Maps → select BD-09.\n" +
        "2. If from Amap / Tencent / DiDi → select GCJ-02.\n" +
        "3. If from a GPS device, foreign map, or a coordinate tagged \"WGS84\" → select WGS-84.\n\n" +
        "The app converts whatever you enter into WGS-84 before injecting into the system, " +
        "which is what Android's Location API expects."
    else
        "中国大陆地图坐标有三种格式，选错会导致数百米偏差：\n\n" +
        "• BD-09（百度坐标）：百度地图专用\n" +
        "• GCJ-02（火星坐标 / 国测局坐标）：高德、腾讯、滴滴、美团，绝大多数国内应用\n" +
        "• WGS-84（真实 GPS 坐标）：谷歌地图、OSM、所有 GPS 设备原始坐标\n\n" +
        "选择方法：\n\n" +
        "1. 从百度地图复制的坐标 → 选 BD-09。\n" +
        "2. 从高德 / 腾讯 / 滴滴复制的坐标 → 选 GCJ-02。\n" +
        "3. GPS 设备、国外地图或标注「WGS84」的坐标 → 选 WGS-84。\n\n" +
        "无论输入哪种坐标，应用都会先换算为 WGS-84 再注入系统（Android 定位 API 只接受 WGS-84）。"

    val helpSetupTitle: String get() = if (en) "First-time Setup" else "首次使用设置"
    /**
     * Inserts step1 and step2 unchanged. English joins them with ", then " and adds a closing
     * period, while Chinese uses "，然后" and "。". With the English huaweiGuide this gives: Open
     * Settings > About phone, then Tap "Build number" 7 times.
     */
    fun helpSetupContent(step1: String, step2: String): String =
        if (en)
            "Complete the following setup before use:\n\n" +
            "1. Enable Developer Options\n" +
            "   " + step1 + ", then " + step2 + ".\n\n" +
            "2. Set location permission\n   " + "Go to Settings > Developer Options, find \"Select mock location app\", and select this app.\n\n" +
            "The app will automatically detect your phone brand and guide you through setup on first launch."
        else
            "使用前需要完成以下设置：\n\n" +
            "1. 开启开发者选项\n   " + step1 + "，然后" + step2 + "。\n\n" +
            "2. 设置位置权限\n" +
            "   进入「设置」>「开发者选项」，找到「选择模拟位置信息应用」，选择本应用。\n\n" +
            "首次启动时，应用会自动检测您的手机品牌并引导您完成设置。"

    val helpSubTitle: String get() = if (en) "Subscription" else "订阅说明"
    /**
     * Says a code binds to the first device that activates it, the same rule codeAlreadyBound
     * reports.
     */
    val helpSubContent: String get() = if (en)
        "The app offers a free trial. After it ends, enter a subscription code in the activation dialog to permanently unlock all features on this device. " +
        "If you don't have a code, tap the purchase link in the dialog to order one.\n\n" +
        "A code is bound to the first device it's activated on and cannot be transferred."
    else
        "应用提供免费试用期。试用期结束后，在激活对话框输入订阅码即可在本机永久解锁全部功能；" +
        "若没有订阅码，可点击对话框中的购买链接下单获取。\n\n" +
        "每个订阅码首次激活后即与当前设备绑定，不能再在其他设备上使用，请妥善保管。"

    val helpFaqTitle: String get() = if (en) "FAQ" else "常见问题"
    /**
     * Written as Q/A pairs separated by blank lines. The Chinese version numbers its first
     * answer's checks with circled digits.
     */
    val helpFaqContent: String get() = if (en)
        "Q: Privacy location not working?\n" +
        "A: Make sure Developer Options is ON and this app is selected as the mock location app. Also confirm Location Services is ON in system settings.\n\n" +
        "Q: Protection stops when I switch apps?\n" +
        "A: Disable battery optimization for this app, enable the floating window, and turn on autostart / lock-screen running for your phone brand.\n\n" +
        "Q: The location is off by several hundred meters?\n" +
        "A: The coordinate system doesn't match the source. Coordinates from Baidu Maps must use BD-09, from Amap / Tencent must use GCJ-02, from GPS / Google Maps must use WGS-84.\n\n" +
        "Q: The address shown differs from the coordinates?\n" +
        "A: Address resolution comes from an online geocoder — it may lag a few seconds or be slightly fuzzy. The injected coordinates are still accurate.\n\n" +
        "Q: Can I share my subscription code?\n" +
        "A: No. Each code binds to the first device that activates it.\n\n" +
        "Q: How do I fully remove protection?\n" +
        "A: Tap \"Stop Protection\" in the app. To remove the mock permission entirely, open Developer Options and change the mock location app to \"None\"."
    else
        "Q：隐私定位不生效？\n" +
        "A：请确认①开发者选项已开启；②本应用已被选为「模拟位置信息应用」；③系统定位服务已打开。\n\n" +
        "Q：切换应用后保护就停了？\n" +
        "A：请关闭本应用的电池优化、开启悬浮窗，并打开对应品牌手机的「自启动」和「锁屏后保持运行」。\n\n" +
        "Q：位置偏差数百米？\n" +
        "A：坐标系选错了。百度地图的坐标必须选 BD-09，高德 / 腾讯地图必须选 GCJ-02，GPS / 谷歌地图必须选 WGS-84。\n\n" +
        "Q：显示的地址与坐标不一致？\n" +
        "A：地址由在线逆地理接口解析，可能延迟几秒或略有偏差；注入系统的坐标本身是准确的。\n\n" +
        "Q：订阅码可以多台手机共用吗？\n" +
        "A：不可以。订阅码首次激活后会与该设备绑定，无法在其他设备再次激活。\n\n" +
        "Q：如何彻底关闭保护？\n" +
        "A：应用内点击「停止保护」即可；若要彻底回退权限，可在开发者选项中把「模拟位置信息应用」改为「无」。"

    // ── Feedback ──
    val helpContactTitle: String get() = if (en) "Contact Us" else "联系我们"
    /**
     * Description for the contact section; the button text is contactSendBtn.
     */
    val helpContactDesc: String get() = if (en) "Have a bug, suggestion, or question? Tap below to send feedback — we read every message." else "发现 Bug、有改进建议或使用问题？点击下方按钮提交反馈，我们会认真阅读每一条留言。"
    val contactSendBtn: String get() = if (en) "Send feedback" else "发送反馈"

    val feedbackTitle: String get() = if (en) "Send Feedback" else "意见反馈"
    val feedbackMessageLabel: String get() = if (en) "Your message" else "反馈内容"
    /**
     * The five-character minimum here is fixed text and must match feedbackFailShort below.
     */
    val feedbackMessagePlaceholder: String get() = if (en) "Describe the issue or suggestion (at least 5 characters)" else "请详细描述问题或建议（至少 5 个字）"
    val feedbackContactLabel: String get() = if (en) "Your contact (email / WeChat / phone)" else "联系方式（邮箱 / 微信 / 手机号）"
    /**
     * Marks the contact field as optional in both languages.
     */
    val feedbackContactPlaceholder: String get() = if (en) "Optional, so we can reply to you" else "选填，方便我们回复您"
    val feedbackSubmit: String get() = if (en) "Submit" else "提交"
    /**
     * The in-progress label shown in place of feedbackSubmit while sending.
     */
    val feedbackSubmitting: String get() = if (en) "Submitting…" else "正在提交…"
    val feedbackCancel: String get() = if (en) "Cancel" else "取消"
    val feedbackSuccess: String get() = if (en) "Thanks! Your feedback was submitted." else "感谢反馈，我们已收到！"
    /**
     * Repeats the five-character minimum from the placeholder. Both are fixed text, so changing
     * the limit means editing both strings.
     */
    val feedbackFailShort: String get() = if (en) "Please enter at least 5 characters" else "反馈内容至少 5 个字"
    /**
     * Feedback-specific network message, separate from networkError.
     */
    val feedbackFailNetwork: String get() = if (en) "Network error, please try again" else "网络错误，请稍后重试"

    // ── Disclaimer ──
    val helpDisclaimerTitle: String get() = if (en) "Disclaimer" else "免责声明"
    /**
     * Bullets are separated by blank lines. The text states that location data is processed only
     * on the device, matching helpLocMgmtContent.
     */
    val helpDisclaimerContent: String get() = if (en)
        "This app is provided for personal privacy protection only — to prevent your real whereabouts from being leaked by photo EXIF, social platforms, or tracking apps.\n\n" +
        "By using this app, you agree that:\n\n" +
        "• You will NOT use it for fraud, cheating, forging check-ins, falsifying attendance, bypassing real-name verification, or any activity that violates laws, regulations, or third-party terms of service.\n\n" +
        "• The author is not responsible for any account bans, legal liability, financial loss, or other damages caused by your use of the app.\n\n" +
        "• This app does not collect or upload your location data; all locations are processed locally on your device.\n\n" +
        "If you do not accept these terms, please uninstall immediately."
    else
        "本应用仅用于个人隐私保护用途（例如防止照片 EXIF、社交平台、追踪类 App 泄露您的真实行踪）。\n\n" +
        "使用本应用即视为您同意：\n\n" +
        "• 不将其用于欺诈、作弊、伪造打卡 / 签到 / 考勤、绕过实名认证，或任何违反法律法规及第三方服务条款的行为。\n\n" +
        "• 因使用本应用导致的账号封禁、法律责任、财产损失或其他纠纷，均由使用者本人承担，作者不承担任何责任。\n\n" +
        "• 本应用不收集、不上传您的定位数据，所有坐标均在本机处理。\n\n" +
        "如不接受以上条款，请立即卸载本应用。"

    // ── Permission guide dialog ──
    data class DevGuideStr(val step1: String, val step2: String, val tapTarget: String)
}
