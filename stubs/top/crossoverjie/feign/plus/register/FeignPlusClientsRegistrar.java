/*
 * Stand-in for feign-plus, which Maven Central does not serve: zodiac's own replacement, written
 * from its callers, handing on to OpenFeign.
 */
package top.crossoverjie.feign.plus.register;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * Scans the packages named by {@link EnableFeignPlusClients} and registers one
 * {@link FeignPlusClientFactoryBean} per client interface.
 */
public class FeignPlusClientsRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        String[] basePackages = (String[]) metadata
                .getAnnotationAttributes(EnableFeignPlusClients.class.getName()).get("basePackages");
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                return beanDefinition.getMetadata().isInterface();
            }
        };
        scanner.addIncludeFilter(new AnnotationTypeFilter(FeignPlusClient.class));
        for (String basePackage : basePackages) {
            for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                Class<?> type = ClassUtils.resolveClassName(candidate.getBeanClassName(), null);
                RootBeanDefinition definition = new RootBeanDefinition(FeignPlusClientFactoryBean.class);
                definition.getConstructorArgumentValues().addIndexedArgumentValue(0, type);
                definition.setAttribute(FactoryBean.OBJECT_TYPE_ATTRIBUTE, type);
                definition.setAutowireMode(AbstractBeanDefinition.AUTOWIRE_NO);
                registry.registerBeanDefinition(candidate.getBeanClassName(), definition);
            }
        }
    }
}
