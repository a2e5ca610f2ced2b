package z3;

import s5.gg2;

/** Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: d(reward) = onUserEarnedReward(reward). */
public interface l_2 {
    void d(gg2 reward);
}
