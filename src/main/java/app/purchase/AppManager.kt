/*
 * Holds flags shared through controller.appManager; showingBrand starts true and decides whether
 * the delayed splash hide runs.
 */
package app.purchase

class AppManager {
    var showingBrand = true
    var pendingBannerRefresh = false
}
