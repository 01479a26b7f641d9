// 网页加载完成后由浏览器注入（BrowserActivity / BrowserFragment 读 raw://inithtml）：
// 告诉页面它在 App 里打开，原生方法在 window.jssdk 上；随后再注入 window.token 与 window.STATUSBAR_HEIGHT
window.isApp = true;
window.clientType = 'android';
