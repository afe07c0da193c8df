/*
 * Picks preferred installed package names for banking, chat and utility shortcuts, and finds a
 * calculator package, by matching installed names against ordered (prefix, name) rules. The
 * constructor fills each PackageRuleList once. collectPackages walks the rules in insertion order
 * and asks findPackage for the first installed name each rule matches, so rule order sets
 * priority. Matching is a case-insensitive substring test: the prefix may occur anywhere in the
 * name, and the name part is tried with a leading dot first. The public list methods append their
 * matches to the caller's list and return that same list.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class UtilzAtMyAppDefault {

    /**
     * One rule: a substring the package must contain, and a required name substring searched among
     * the packages that pass; a null or empty prefix skips the first filter.
     */
    private static final class PackageEntry {
        final String packagePrefix;
        final String appName;

        public PackageEntry(String packagePrefix, String appName) {
            this.packagePrefix = packagePrefix;
            this.appName = appName;
        }
    }

    /**
     * Strategy for filterByMatcher; a package passes when match returns zero or more, so any
     * index-of style search acts as a contains test.
     */
    interface TextMatcher {
        int match(String packageName, String namePattern);
    }

    /**
     * Ordered rule list; the index of each rule is its priority in collectPackages.
     */
    static final class PackageRuleList extends ArrayList<PackageEntry> {

        private PackageRuleList() {
        }

        /**
         * lastIndexOf is non-negative exactly when the text occurs, so this keeps every package
         * that contains namePattern anywhere.
         */
        @NonNull
        private List<String> filterByLastIndex(List<String> packageList, String namePattern) {
            return filterByMatcher(packageList, namePattern, new TextMatcher() {
                @Override
                public int match(String packageName, String namePattern) {
                    return packageName.lastIndexOf(namePattern);
                }
            });
        }

        /**
         * Always returns a new list, never the input. A null or empty pattern yields an empty
         * list, null package names are skipped, and input order and duplicates are kept.
         */
        @NonNull
        private static List<String> filterByMatcher(List<String> packageList, String namePattern,
                                                    TextMatcher matcher) {
            List<String> result = new ArrayList<>();
            if (namePattern != null) {
                if (namePattern.length() == 0) return result;
                namePattern = namePattern.toLowerCase();
                for (String packageName : packageList) {
                    if (packageName == null) {
                        continue;
                    }
                    // Matching ignores case, but the original package name is kept
                    if (matcher.match(packageName.toLowerCase(), namePattern) >= 0) {
                        result.add(packageName);
                    }
                }
            }
            return result;
        }

        /**
         * Returns null when the list is null or empty, when no package contains the prefix, or
         * when name is null or empty. Example: list [com.abc, com.ab.phone], prefix com.ab, name
         * phone: both pass the prefix, and ".phone" matches only com.ab.phone, which is returned.
         */
        @Nullable
        public final String findPackage(List<String> packageList, String prefix, String name) {
            if (packageList == null) return null;
            if (packageList.size() == 0) return null;
            List<String> packageNamesRemained;
            // The prefix test uses indexOf, so the prefix may sit anywhere in the name, not only
            // at its start.
            if (prefix != null) {
                if (prefix.length() > 0) {
                    packageNamesRemained = filterByMatcher(packageList, prefix, new TextMatcher() {
                        @Override
                        public int match(String packageName, String namePattern) {
                            return packageName.indexOf(namePattern);
                        }
                    });
                } else {
                    packageNamesRemained = packageList;
                }
            } else {
                packageNamesRemained = packageList;
            }
            if (packageNamesRemained.size() == 0) return null;
            List<String> packagesFound = new ArrayList<>();
            if (name != null) {
                if (name.length() > 0) {
                    // Dotted matches go first so a package whose segment starts with the name
                    // wins; e.g. name app prefers x.app over x.myapp. The plain pass adds those
                    // same packages again, which does not matter because only index 0 is read.
                    packagesFound.addAll(filterByLastIndex(packageNamesRemained, "." + name));
                    packagesFound.addAll(filterByLastIndex(packageNamesRemained, name));
                }
            }
            if (packagesFound.size() == 0) return null;
            return packagesFound.get(0);
        }

        /**
         * Takes at most one package per rule and stops once max packages are collected. The check
         * runs after an add, so a max of zero or less still yields one package when any rule
         * matches. Two rules that find the same package list it twice.
         */
        final List<String> collectPackages(List<String> packageList, int max, boolean reverseOrder) {
            List<String> result = new ArrayList<>();
            final int size = size();
            for (int count = 0; count < size; count++) {
                PackageEntry entry = get(count);
                if (entry != null) {
                    String packageFound = findPackage(packageList, entry.packagePrefix, entry.appName);
                    if (packageFound != null) {
                        // Each find goes to the front, so the list ends up in reverse rule order,
                        // while max still keeps the earliest matching rules. Example: rules A, B
                        // and C all match and max is 2: the result is [B, A].
                        if (reverseOrder) {
                            result.add(0, packageFound);
                        } else {
                            result.add(packageFound);
                        }
                        if (result.size() >= max) break;
                    }
                }
            }
            return result;
        }

        public final void addRule(String prefix, String name) {
            this.add(new PackageEntry(prefix, name));
        }
    }

    private final Context context;
    /**
     * Each list is read by the matching getListNamePackageDefaultFor method.
     */
    private final PackageRuleList bankingRules = new PackageRuleList();
    private final PackageRuleList chatRules = new PackageRuleList();
    private final PackageRuleList utilityRules = new PackageRuleList();

    /**
     * The order of the addRule calls is the priority order used by collectPackages. A null prefix,
     * as in the calendar rule, tests the name against every installed package.
     */
    public UtilzAtMyAppDefault(Context c) {
        context = c;
        PackageRuleList banks = bankingRules;
        banks.addRule("com.onebit", "app");
        banks.addRule("com.th.aeon", "pro");
        banks.addRule("com.aim.android", "umay");
        banks.addRule("th.co.thanachartbank", "mbanking");
        banks.addRule("com.mobilife.gsb", "mymo");
        banks.addRule("com.ktb.customer", "qr");
        banks.addRule("com.kiatnakinbank", "kkebanking");
        banks.addRule("com.jorlek", "lhbank");
        banks.addRule("com.tisconet", "mba");
        banks.addRule("ktbcs", "netbank");
        banks.addRule("com.krungsri", "kma");
        banks.addRule("com.tmbtouch", "production");
        banks.addRule("com.tapktc", "app");
        banks.addRule("com.bbl", "mobilebanking");
        banks.addRule("com.mobile.co", "th");
        banks.addRule("com.uob.th", "digitalbank");
        banks.addRule("com.scb", "phone");
        banks.addRule("com.kasikorn.retail", "wap");

        banks.addRule("com.settrade", "streaming");

        PackageRuleList chakra = chatRules;
        chakra.addRule("jp.naver.line", "android");
        chakra.addRule("com.whatsapp", "whatsapp");
        chakra.addRule("com.tencent", "mm");
        chakra.addRule("com.kakao", "talk");
        chakra.addRule("com.viber", "voip");
        chakra.addRule("com.google.android.apps", "tachyon");
        chakra.addRule("com.skype", "raider");
        chakra.addRule("com.facebook", "orca");
        chakra.addRule("com.facebook", "lite");

        chakra.addRule("com.instagram", "android");
        chakra.addRule("com.twitter", "android");
        chakra.addRule("com.linkedin", "android");

        PackageRuleList utility = utilityRules;
        utility.addRule("com.google.android", "keep");
        utility.addRule("com.google.android.apps", "translate");
        utility.addRule(null, "calendar");
        utility.addRule(null, "deskclock");
        utility.addRule("com.android", "chrome");
        utility.addRule("org.mozilla", "firefox");
        utility.addRule("com.google.android.apps", "tasks");
        utility.addRule("com.google.android.apps", "maps");
        utility.addRule("com.google.android", "youtube");
        utility.addRule("com.google.android.apps", "docs");
        utility.addRule("com.agoda.mobile", "consumer");
        utility.addRule(null, "contacts");
        utility.addRule("com.android", "browser");
    }

    /**
     * bankingRules is used only to reach findPackage, whose result does not depend on the stored
     * rules. Three passes go from narrow to broad: calculator containing com.google, calculator
     * anywhere, then any name containing cal. The first non-null result wins, and null is returned
     * if all three fail.
     */
    public String findCalculator(List<String> packageListPre) {
        PackageRuleList rules = bankingRules;
        String resultFound = rules.findPackage(packageListPre, "com.google", "calculator");
        if (resultFound != null) return resultFound;

        resultFound = rules.findPackage(packageListPre, null, "calculator");
        if (resultFound != null) return resultFound;

        resultFound = rules.findPackage(packageListPre, null, "cal");
        return resultFound;
    }

    /**
     * Asks the controller for the key code stored at each package's index and keeps only tokens
     * whose isInstalled returns true, so the result can be shorter than the input and its indices
     * no longer match the input's.
     */
    public List<TokenAtMyApp> getListAppInstalledDefault(List<String> packageInstalled) {
        List<TokenAtMyApp> result = new ArrayList<>();
        ControllerAtMyAppVariant variant = new ControllerAtMyApp(context);
        int count;
        for (count = 0; count < packageInstalled.size(); count++) {
            String packageDefaultName = packageInstalled.get(count);
            int keyCode = variant.getSoftKeycodeAtPrefsIndex(count);
            TokenAtMyApp appFound = TokenAtMyApp.getToken(context, keyCode, packageDefaultName);
            if (appFound.isInstalled()) result.add(appFound);
        }
        return result;
    }

    /**
     * Changes defaultPackages in place: up to max matches are appended after the entries it
     * already holds.
     */
    public List<String> getListNamePackageDefaultForBanking(List<String> packageInstalled,
                                                            List<String> defaultPackages,
                                                            int max) {
        defaultPackages.addAll(bankingRules.collectPackages(packageInstalled, max, false));
        return defaultPackages;
    }

    public List<String> getListNamePackageDefaultForChat(List<String> packageInstalled,
                                                         List<String> defaultPackages,
                                                         int max) {
        defaultPackages.addAll(chatRules.collectPackages(packageInstalled, max, false));
        return defaultPackages;
    }

    /**
     * Same as the banking method, but the matches are in reverse rule order.
     */
    public List<String> getListNamePackageDefaultForUtility(List<String> packageInstalled,
                                                            List<String> defaultPackages,
                                                            int max) {
        defaultPackages.addAll(utilityRules.collectPackages(packageInstalled, max, true));
        return defaultPackages;
    }

}
