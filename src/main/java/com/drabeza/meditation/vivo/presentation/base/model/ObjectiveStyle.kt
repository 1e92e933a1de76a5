/*
 * Gives each meditation objective a fixed bundle of Android color, drawable and style resource
 * ids, plus an optional Section and an order within it. Lookup resolves every entry's id string
 * resource with a Context and matches it against the given text, falling back to SLEEP_BETTER.
 * Section carries the resources shared by all objectives in one group: eight card textures, a
 * collection header and a card background gradient. Entries pass most values positionally, so
 * their argument order must follow the constructor exactly.
 */
package com.drabeza.meditation.vivo.presentation.base.model

import android.content.Context
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.meditation.vivo.R

/**
 * Slot position decides meaning regardless of the resource's name: the third slot (background)
 * receives a color such as R.color.gradient1, and the seventh (playerBackground) an icon_gradient
 * drawable. The last five parameters have defaults, which lets entries like FUNDAMENTALS stop
 * after theme.
 */
enum class ObjectiveStyle(
        val id: Int,
        val color: Int,
        val background: Int,
        val icon: Int,
        val sosBackground: Int,
        val sosIcon: Int,
        val playerBackground: Int,
        val horizontalBackground: Int,
        val collectionCardProgressBackground: Int,
        val theme: Int,
        val atmaHomeIcon: Int = R.drawable.ic_gradient_credito_black,
        val atmaHomeTexture: Int = R.drawable.banner_1,
        val atmaHomeBackground: Int = R.drawable.card_corner_background,
        val atmaHomeSection: Section? = null,
        val atmaHomeSectionOrder: Int = 0
) {

    /**
     * Except in FAKE_SHORT_MEDITATIONS, the numbered family of text color, playerBackground,
     * horizontal background and progress theme follows the section: WELL_BEING entries use the 1
     * variants (objectiveTextColor1, icon_gradient_1, objective_1_horizontal_background,
     * PlayerProgressBar1), SELF_KNOWLEDGE entries the 4 variants, and PRACTICING_LOVE entries the
     * 3 variants.
     */
    SLEEP_BETTER(R.string.objectiveSleepBetterID,
            R.color.objectiveTextColor1,
            R.color.gradient1,
            R.drawable.objective1, R.drawable.ob_bg_player1,
            R.drawable.sos_icontexture1,
            R.drawable.icon_gradient_1,
            R.drawable.objective_1_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar1,
            R.drawable.objective1,
            R.drawable.banner_sono,
            R.drawable.icon_gradient_1,
            Section.WELL_BEING,
            2
    ),
    /**
     * The named argument skips atmaHomeTexture and atmaHomeBackground, so they take banner_1 and
     * card_corner_background. atmaHomeSectionOrder defaults to 0, the lowest order in WELL_BEING.
     */
    LEARN_MORE_ABOUT_MEDITATION(
            R.string.objectiveLearnMoreAboutMeditationID,
            R.color.objectiveTextColor1,
            R.color.gradient5,
            R.drawable.objective5square, R.drawable.ob_bg_player1,
            R.drawable.sos_icontexture1,
            R.drawable.icon_gradient_1,
            R.drawable.objective_1_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar1,
            R.drawable.objective5square,
            atmaHomeSection = Section.WELL_BEING
    ),
    /**
     * Wherever an entry supplies atmaHomeBackground, it repeats that entry's playerBackground
     * drawable, here icon_gradient_4.
     */
    WELCOME_WELL_CHANGES_AND_NEWS(
            R.string.objectiveWelcomeChangeAndNewsID,
            R.color.objectiveTextColor4,
            R.color.gradient4,
            R.drawable.objective4square, R.drawable.ob_bg_player2,
            R.drawable.sos_icontexture2,
            R.drawable.icon_gradient_4,
            R.drawable.objective_4_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar4,
            R.drawable.objective4square,
            R.drawable.banner_mudancas,
            R.drawable.icon_gradient_4,
            Section.SELF_KNOWLEDGE,
            2
    ),
    /**
     * PRACTICING_LOVE orders are 0 for FAKE_SHORT_MEDITATIONS, 1 for LOVE_AND_FAMILY, 2 here and 3
     * for FOR_CHILD, so each is distinct within the section.
     */
    TO_LOVE_TO_FORGIVE_AND_TO_HAVE_COMPASSION(
            R.string.objectiveToLoveToForgiveAndToHaveCompassionID,
            R.color.objectiveTextColor3,
            R.color.gradient3,
            R.drawable.objective3square, R.drawable.ob_bg_player4,
            R.drawable.sos_icontexture4,
            R.drawable.icon_gradient_3,
            R.drawable.objective_3_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar3,
            R.drawable.objective3square,
            R.drawable.banner_casal,
            R.drawable.icon_gradient_3,
            Section.PRACTICING_LOVE,
            2
    ),
    /**
     * SELF_KNOWLEDGE orders run from 0 to 4 with no repeats: FUNDAMENTALS, DEEPEN_SELF_KNOWLEDGE,
     * WELCOME_WELL_CHANGES_AND_NEWS, TO_IMPROVE_SELF_ESTEEM, then this entry.
     */
    DEVELOP_FOCUS_AND_CONCENTRATION(
            R.string.objectiveDevelopFocusAndConcentrationID,
            R.color.objectiveTextColor4,
            R.color.gradient2,
            R.drawable.objective2square, R.drawable.ob_bg_player4,
            R.drawable.sos_icontexture4,
            R.drawable.icon_gradient_4,
            R.drawable.objective_4_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar4,
            R.drawable.objective2square,
            R.drawable.banner_foco,
            R.drawable.icon_gradient_4,
            Section.SELF_KNOWLEDGE,
            4
    ),
    DEEPEN_SELF_KNOWLEDGE(
            R.string.objectiveDeepenSelfKnowledgeID,
            R.color.objectiveTextColor4,
            R.color.gradient10,
            R.drawable.objective11square, R.drawable.ob_bg_player3,
            R.drawable.sos_icontexture3,
            R.drawable.icon_gradient_4,
            R.drawable.objective_4_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar4,
            R.drawable.objective11square,
            R.drawable.banner_auto_conhecimento,
            R.drawable.icon_gradient_4,
            Section.SELF_KNOWLEDGE,
            1
    ),
    /**
     * WELL_BEING orders run from 0 to 4 with no repeats: LEARN_MORE_ABOUT_MEDITATION,
     * DECREASE_STRESS, SLEEP_BETTER, this entry, then TO_HAVE_A_BALANCED_LIFE.
     */
    CONTROL_ANXIETY(
            R.string.objectiveControlAnxietyID,
            R.color.objectiveTextColor1,
            R.color.gradient6,
            R.drawable.objective6square, R.drawable.ob_bg_player3,
            R.drawable.sos_icontexture3,
            R.drawable.icon_gradient_1,
            R.drawable.objective_1_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar1,
            R.drawable.objective6,
            R.drawable.banner_tdah,
            R.drawable.icon_gradient_1,
            Section.WELL_BEING,
            3
    ),
    /**
     * Within every entry except FAKE_SHORT_MEDITATIONS, the fourth and fifth slots pair the same
     * number (ob_bg_player5 with sos_icontexture5 here). These numbers do not follow the section:
     * LOVE_AND_FAMILY uses 2 like WELCOME_WELL_CHANGES_AND_NEWS.
     */
    DECREASE_STRESS(
            R.string.objectiveDecreaseStressID,
            R.color.objectiveTextColor1,
            R.color.gradient8,
            R.drawable.objective8square, R.drawable.ob_bg_player5,
            R.drawable.sos_icontexture5,
            R.drawable.icon_gradient_1,
            R.drawable.objective_1_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar1,
            R.drawable.objective8square,
            R.drawable.banner_estresse,
            R.drawable.icon_gradient_1,
            Section.WELL_BEING,
            1
    ),
    TO_HAVE_A_BALANCED_LIFE(
            R.string.objectiveToHaveABalancedLifeID,
            R.color.objectiveTextColor1,
            R.color.gradient7,
            R.drawable.objective7square, R.drawable.ob_bg_player5,
            R.drawable.sos_icontexture5,
            R.drawable.icon_gradient_1,
            R.drawable.objective_1_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar1,
            R.drawable.objective7square,
            R.drawable.banner_equilibrio,
            R.drawable.icon_gradient_1,
            Section.WELL_BEING,
            4
    ),
    /**
     * Stops after theme, so the icon becomes ic_gradient_credito_black, the texture banner_1, the
     * background card_corner_background and the order 0. Only the section is set, by name.
     */
    FUNDAMENTALS(
            R.string.objectiveFundamentalsID,
            R.color.objectiveTextColor4,
            R.color.gradient4,
            R.drawable.objective9square, R.drawable.ob_bg_player2,
            R.drawable.sos_icontexture2,
            R.drawable.icon_gradient_4,
            R.drawable.objective_4_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar4,
            atmaHomeSection = Section.SELF_KNOWLEDGE
    ),
    TO_IMPROVE_SELF_ESTEEM(
            R.string.objectiveToImproveSelfEsteemID,
            R.color.objectiveTextColor4,
            R.color.gradient9,
            R.drawable.objective10square, R.drawable.ob_bg_player6,
            R.drawable.sos_icontexture6,
            R.drawable.icon_gradient_4,
            R.drawable.objective_4_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar4,
            R.drawable.objective10square,
            R.drawable.banner_auto_estima,
            R.drawable.icon_gradient_4,
            Section.SELF_KNOWLEDGE,
            3
    ),
    FOR_CHILD(
            R.string.objectiveForChildID,
            R.color.objectiveTextColor3,
            R.color.gradient11,
            R.drawable.objective12square, R.drawable.ob_bg_player6,
            R.drawable.sos_icontexture6,
            R.drawable.icon_gradient_3,
            R.drawable.objective_3_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar3,
            R.drawable.objective12square,
            R.drawable.banner_crianca,
            R.drawable.icon_gradient_3,
            Section.PRACTICING_LOVE,
            3
    ),
    LOVE_AND_FAMILY(
            R.string.objectiveLoveAndFamilyID,
            R.color.objectiveTextColor3,
            R.color.gradient12,
            R.drawable.objective13square, R.drawable.ob_bg_player2,
            R.drawable.sos_icontexture2,
            R.drawable.icon_gradient_3,
            R.drawable.objective_3_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar3,
            R.drawable.objective13square,
            R.drawable.banner_familia,
            R.drawable.icon_gradient_3,
            Section.PRACTICING_LOVE,
            1
    ),
    /**
     * Reuses genesis_gradient_texture_28 for icon, sosBackground and sosIcon. It is the only entry
     * whose text color is not an objectiveTextColor and whose playerBackground is icon_gradient_0,
     * and its home fields default as in FUNDAMENTALS.
     */
    FAKE_SHORT_MEDITATIONS(
            R.string.objectiveFakeShortMeditationsID,
            R.color.ob_fb,
            R.color.gradient13,
            R.drawable.genesis_gradient_texture_28, R.drawable.genesis_gradient_texture_28,
            R.drawable.genesis_gradient_texture_28,
            R.drawable.icon_gradient_0,
            R.drawable.objective_3_horizontal_background,
            R.drawable.objective_sleep_1_progress_background,
            R.style.PlayerProgressBar3,
            atmaHomeSection = Section.PRACTICING_LOVE
    );

    /**
     * Holds resources shared by every objective assigned to a group. Each of the three sections
     * lists exactly eight card texture drawables, so indexes 0 to 7 are valid in every textures
     * list.
     */
    enum class Section(val textures: List<Int>,
                       val collectionHeaderTexture: Int,
                       val atmaCollectionCardBackgroundGradient: Int) {

        WELL_BEING(listOf(
                R.drawable.ic_gradient_coracao_texture_card,
                R.drawable.ic_gradient_prego_texture_card,
                R.drawable.ic_gradient_livro_texture_card,
                R.drawable.ic_gradient_quadro_texture_card,
                R.drawable.ic_gradient_talao_texture_card,
                R.drawable.ic_gradient_monitor_texture_card,
                R.drawable.ic_gradient_tabuleiro_texture_card,
                R.drawable.ic_gradient_funnel_texture_card),
                R.drawable.gradient_collection_header_wellbeing,
                R.drawable.card_corner_background_bem_estar),
        SELF_KNOWLEDGE(listOf(
                R.drawable.ic_gradient_clapperboard_texture_card,
                R.drawable.ic_gradient_escrita_texture_card,
                R.drawable.ic_gradient_ferramenta_texture_card,
                R.drawable.ic_gradient_microfone_texture_card,
                R.drawable.ic_gradient_formas_geometricas_texture_card,
                R.drawable.ic_gradient_texture_0_card,
                R.drawable.ic_gradient_bola_de_bilhar_e_filtro_texture_card,
                R.drawable.ic_gradient_estrela_texture_card),
                R.drawable.gradient_collection_header_self_knowledge,
                R.drawable.card_corner_background_autoconhecimento),
        PRACTICING_LOVE(listOf(
                R.drawable.ic_gradient_cupido_texture_card,
                R.drawable.ic_gradient_familia_garotinho_texture_card,
                R.drawable.ic_gradient_tenis_texture_card,
                R.drawable.ic_gradient_texture_card,
                R.drawable.ic_gradient_familia_aperto_de_mao_texture_card,
                R.drawable.ic_gradient_familia_2a_pessoa_texture_card,
                R.drawable.ic_gradient_casal_texture_card,
                R.drawable.ic_gradient_familia_varios_texture_card)
                , R.drawable.gradient_collection_header_self_pratice_love
                , R.drawable.card_corner_background_pratica_do_love)
    };

    companion object {
        /**
         * Same lookup as fromId, with the Context taken from provideContext() instead of from the
         * caller.
         */
        fun fromIdWithoutContext(id: String) = fromId(id, provideContext())

        /**
         * Scans entries in declaration order and returns the first whose id resource, resolved
         * through the given Context, equals the argument exactly. When nothing matches it returns
         * SLEEP_BETTER, so a caller cannot tell a real SLEEP_BETTER match from an unknown id.
         */
        fun fromId(id: String, context: Context) =
                ObjectiveStyle.values().find {
                    // getString resolves against the Context's current configuration, so the
                    // comparison uses whichever value that configuration selects, e.g. a
                    // locale-specific one if the id string defines one.
                    context.getString(it.id) == id
                } ?: SLEEP_BETTER
    }

}
