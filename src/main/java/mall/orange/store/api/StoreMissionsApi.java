/*
 * Fetches the store's upgrade and downgrade missions from one fixed path with no parameters. The
 * reply is read into Bean, which holds a promotion part and a relegation part. Each part carries a
 * title, tips, its own status ints, a CopyWritingBean with display text, and a list of missions;
 * each mission gives a description with completed and target counts. The two parts define separate
 * MissionsBean classes with identical fields, so a list from one cannot be passed where the other
 * is expected without copying.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级，降级任务
 */
public class StoreMissionsApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/missions";
    }

    /**
     * Either part is null when the reply leaves it out, so check promotion and relegation before
     * reading them.
     */
    public static class Bean {

        private PromotionBean promotion;
        private RelegationBean relegation;

        public RelegationBean getRelegation() {
            return relegation;
        }

        public void setRelegation(RelegationBean relegation) {
            this.relegation = relegation;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

        /**
         * Upgrade side. Besides the shared fields it carries apply_status and able_to_apply, both
         * ints that read 0 when absent.
         */
        public static class PromotionBean {

            /**
             * Button, title and subtitle text for this part, using the CopyWritingBean it shares
             * with relegation.
             */
            private CopyWritingBean copywriting;

            public void setCopywriting(CopyWritingBean copywriting) {
                this.copywriting = copywriting;
            }

            public CopyWritingBean getCopywriting() {
                return copywriting;
            }

            /**
             * These fields are declared below the copywriting accessors; field order makes no
             * difference to the getters and setters.
             */
            private String missions_title;
            private int apply_status;
            private int able_to_apply;

            private List<MissionsBean> missions;

            private String tips;

            public String getMissions_title() {
                return missions_title;
            }

            public void setMissions_title(String missions_title) {
                this.missions_title = missions_title;
            }

            public int getApply_status() {
                return apply_status;
            }

            public void setApply_status(int apply_status) {
                this.apply_status = apply_status;
            }

            public int getAble_to_apply() {
                return able_to_apply;
            }

            public void setAble_to_apply(int able_to_apply) {
                this.able_to_apply = able_to_apply;
            }

            /**
             * Returns missions as read, which can be null. Unlike the relegation side there is no
             * empty-list fallback, so loops need a null check.
             */
            public List<MissionsBean> getMissions() {
                return missions;
            }

            public void setMissions(List<MissionsBean> missions) {
                this.missions = missions;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            /**
             * One mission, with progress given as mission_completed against mission_target, for
             * example 3 of 5. Both ints default to 0, so a missing target shows 0 of 0, and any
             * ratio must guard against dividing by zero.
             */
            public static class MissionsBean {

                private String mission_desc;
                private int mission_completed;
                private int mission_target;

                public String getMission_desc() {
                    return mission_desc;
                }

                public void setMission_desc(String mission_desc) {
                    this.mission_desc = mission_desc;
                }

                public int getMission_completed() {
                    return mission_completed;
                }

                public void setMission_completed(int mission_completed) {
                    this.mission_completed = mission_completed;
                }

                public int getMission_target() {
                    return mission_target;
                }

                public void setMission_target(int mission_target) {
                    this.mission_target = mission_target;
                }
            }
        }

        /**
         * Downgrade side. In place of apply_status and able_to_apply it has missions_status and a
         * String activity_time.
         */
        public static class RelegationBean {

            private CopyWritingBean copywriting;

            public void setCopywriting(CopyWritingBean copywriting) {
                this.copywriting = copywriting;
            }

            public CopyWritingBean getCopywriting() {
                return copywriting;
            }

            private String missions_title;
            private int missions_status;
            private String activity_time;
            private String tips;
            private List<MissionsBean> missions;

            public int getMissions_status() {
                return missions_status;
            }

            public void setMissions_status(int missions_status) {
                this.missions_status = missions_status;
            }

            public String getMissions_title() {
                return missions_title;
            }

            public void setMissions_title(String missions_title) {
                this.missions_title = missions_title;
            }

            /**
             * Returns a fresh empty ArrayList when the reply had no missions, so callers can loop
             * without a null check. Items added to that list are not stored, because each call on
             * a null field builds a new list.
             */
            public List<MissionsBean> getMissions() {
                return missions == null ? new ArrayList<>() : missions;
            }

            public void setMissions(List<MissionsBean> missions) {
                this.missions = missions;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getActivity_time() {
                return activity_time;
            }

            public void setActivity_time(String activity_time) {
                this.activity_time = activity_time;
            }

            /**
             * Same fields as the promotion MissionsBean but a different class. Since ints default
             * to 0, the same divide-by-zero guard applies to mission_target.
             */
            public static class MissionsBean {

                private String mission_desc;
                private int mission_completed;
                private int mission_target;

                public String getMission_desc() {
                    return mission_desc;
                }

                public void setMission_desc(String mission_desc) {
                    this.mission_desc = mission_desc;
                }

                public int getMission_completed() {
                    return mission_completed;
                }

                public void setMission_completed(int mission_completed) {
                    this.mission_completed = mission_completed;
                }

                public int getMission_target() {
                    return mission_target;
                }

                public void setMission_target(int mission_target) {
                    this.mission_target = mission_target;
                }
            }


        }

        /**
         * Display text shared by both parts. Each of the three Strings is null when the reply
         * omits it.
         */
        public static class CopyWritingBean {
            private String btn_str;
            private String sub_title;
            private String title;

            public void setBtn_str(String btn_str) {
                this.btn_str = btn_str;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBtn_str() {
                return btn_str;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
